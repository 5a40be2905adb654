package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FontFormatTable;
import com.tf.cvcalc.base.format.FormatGlobals;

/**
 * A workbook: named sheets, the active sheet, fonts, cell formats, number formats (styles) and
 * the colour palette. It starts with font 0 (Arial 10), cell format 0 and style 0 ("General").
 * Changes go to the listening windows as PropertyEvents.
 */
public class Workbook {

    private final List<SheetModel> sheets = new ArrayList<SheetModel>();
    private int activeSheet;
    private final FontFormatTable fonts = new FontFormatTable();
    private final List<CellFormat> formats = new ArrayList<CellFormat>();
    private final List<CellStyle> styles = new ArrayList<CellStyle>();
    private final ColorPalette palette = new ColorPalette();
    private final FormatGlobals globals = new FormatGlobals(fonts, palette);
    private final List<String> texts = new ArrayList<String>();
    private final List<int[]> richTexts = new ArrayList<int[]>();
    private final List<PropertyListener> windows = new ArrayList<PropertyListener>();

    public Workbook() {
        fonts.add(new FontFormat("Arial", 10, ColorPalette.AUTOMATIC, false, false, (byte) 0,
            false, false, false));
        formats.add(new CellFormat());
        styles.add(new CellStyle("General", 0));
    }

    /** Adds sheets named "Sheet1", "Sheet2", … until there are count. */
    public void setSheetCount(int count) {
        while (sheets.size() < count) {
            addSheet("Sheet" + (sheets.size() + 1));
        }
    }

    public SheetModel addSheet(String name) {
        SheetModel sheet = new SheetModel(this, name);
        sheets.add(sheet);
        return sheet;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public SheetModel getSheet(int index) {
        return sheets.get(index);
    }

    public String[] getSheetNames() {
        String[] names = new String[sheets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sheets.get(i).getName();
        }
        return names;
    }

    public int getActiveSheetIndex() {
        return activeSheet;
    }

    public SheetModel getActiveSheet() {
        return sheets.get(activeSheet);
    }

    /** Activates a sheet and fires "activeSheet" when it changes. */
    public void setActiveSheetIndex(int index) {
        int old = activeSheet;
        activeSheet = index;
        if (old != index) {
            firePropertyChange("activeSheet", sheets.get(old), sheets.get(index));
        }
    }

    /** The nearest visible sheet before the active one, or -1. */
    public int getPreviousVisibleSheetIndex() {
        for (int i = activeSheet - 1; i >= 0; i--) {
            if (!sheets.get(i).isHidden()) {
                return i;
            }
        }
        return -1;
    }

    /** The first visible sheet at or after from, or -1. */
    public int getNextVisibleSheetIndex(int from) {
        for (int i = Math.max(from, 0); i < sheets.size(); i++) {
            if (!sheets.get(i).isHidden()) {
                return i;
            }
        }
        return -1;
    }

    /** Activates the reference's sheet and selects its cell (with its merged range). */
    public void setCurrentCell(CellReference ref) {
        setActiveSheetIndex(ref.getSheetIndex());
        SheetModel sheet = getActiveSheet();
        SelectionModel sel = new SelectionModel();
        sel.selectCell(ref.getRow(), ref.getColumn());
        sel.setRange(sheet.getCellRange(ref.getRow(), ref.getColumn()));
        sheet.setSelectionModel(sel);
    }

    /**
     * Adds a cell text and returns its key (for CellValue). runs are the rich text formatting
     * runs {start0, fontIndex0, start1, fontIndex1, …}, or null.
     */
    public int addText(String text, int[] runs) {
        texts.add(text);
        richTexts.add(runs);
        return texts.size() - 1;
    }

    /** The text under key, "" for -1. */
    public String getCellString(int key) {
        return key < 0 ? "" : texts.get(key);
    }

    /** The rich text runs of the text under key, or null. */
    public Object getRichText(int key) {
        return key < 0 ? null : richTexts.get(key);
    }

    public FontFormatTable getFontFormats() {
        return fonts;
    }

    /** Adds a font and returns its index. */
    public int addFontFormat(FontFormat font) {
        fonts.add(font);
        return fonts.size() - 1;
    }

    public List<CellFormat> getCellFormats() {
        return formats;
    }

    /** Adds a cell format and returns its index. */
    public int addCellFormat(CellFormat format) {
        formats.add(format);
        return formats.size() - 1;
    }

    /** The number formats (CellFormat.getStyleIndex() indexes into it). */
    public List<CellStyle> getStyleTable() {
        return styles;
    }

    /** Adds a number format and returns its index. */
    public int addCellStyle(CellStyle style) {
        styles.add(style);
        return styles.size() - 1;
    }

    public ColorPalette getColorPalette() {
        return palette;
    }

    public FormatGlobals getFormatGlobals() {
        return globals;
    }

    /** Adds a window (a PropertyListener) that receives this workbook's changes. */
    public void addBookWindow(PropertyListener window) {
        windows.add(window);
    }

    public void removeBookWindow(PropertyListener window) {
        windows.remove(window);
    }

    /** Sends a PropertyEvent from this workbook to every window. */
    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        PropertyEvent e = new PropertyEvent(this, name, oldValue, newValue);
        Object[] list = windows.toArray();
        for (int i = 0; i < list.length; i++) {
            ((PropertyListener) list[i]).propertyChange(e);
        }
    }
}
