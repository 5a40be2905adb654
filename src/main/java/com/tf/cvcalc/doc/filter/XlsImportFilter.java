/*
 * Converts an xls workbook, opened with HSSF, into a Workbook in two passes. The first pass copies
 * the custom palette, then builds each sheet with its cells, row and column layout, merges, panes
 * and view settings. The second pass adds comments, hyperlinks, autofilters, drawings and charts.
 * Those need every sheet's cells and sizes to exist already. HSSF styles and fonts become workbook
 * cell formats and fonts only when first used. The formats, fonts and numberFormats fields map
 * HSSF indexes to workbook indexes for the duration of one read.
 */
package com.tf.cvcalc.doc.filter;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.RecordBase;
import org.apache.poi.hssf.record.UnknownRecord;
import org.apache.poi.hssf.record.WSBoolRecord;
import org.apache.poi.hssf.record.WindowTwoRecord;
import org.apache.poi.hssf.record.chart.LinkedDataRecord;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFCombobox;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.formula.ptg.Area3DPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.util.CellRangeAddressBase;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.util.LittleEndian;

import com.tf.common.imageutil.ImageInfo;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellTextBox;
import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.doc.ColumnInfo;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.WorkbookEditor;
import com.tf.drawing.BasicShape;
import com.tf.drawing.BlipInfo;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeFrame;
import com.tf.drawing.util.ShapeTypes;

/**
 * Reads xls and xlt files with Apache POI's HSSF: sheets, values (formulas by their cached
 * results), formats, sizes, hidden and grouped rows and columns, merged cells, panes, zoom,
 * comments, hyperlinks, autofilters, drawings and charts.
 */
public class XlsImportFilter extends ImportFilter {
    /** The record of the sheet's zoom, which HSSF leaves unparsed. */
    private static final int SCL = 0xA0;
    /** The record of one autofilter column's criteria, which HSSF leaves unparsed. */
    private static final int AUTOFILTER = 0x9E;
    /** The shape type HSSF reports for an embedded chart (and form controls). */
    private static final int HOST_CONTROL = 201;

    /**
     * wb and book are set at the start of read and used by every helper. The helpers may only run
     * inside read.
     */
    private HSSFWorkbook wb;
    private Workbook book;
    /**
     * Maps an HSSF style index to its workbook cell format index; -1 means not made yet.
     */
    private int[] formats;
    private final Map<Integer, Integer> fonts = new HashMap<Integer, Integer>();
    /**
     * Maps a number format string to its style index, so styles with the same format string share
     * one CellStyle.
     */
    private final Map<String, Integer> numberFormats = new HashMap<String, Integer>();

    public XlsImportFilter(FilterContext context) {
        super(context);
    }

    protected void read(Workbook book) throws IOException {
        try (InputStream in = new FileInputStream(context.getPath()); HSSFWorkbook wb = new HSSFWorkbook(in)) {
            this.wb = wb;
            this.book = book;
            // One slot per HSSF style, since format() indexes this array by HSSF style index.
            formats = new int[wb.getNumCellStyles()];
            Arrays.fill(formats, -1);
            fonts.clear();
            numberFormats.clear();
            // Preset to 0 because a new Workbook already holds style 0 "General".
            numberFormats.put("General", 0);
            // Only indexes 8 to 63 are read from the custom palette. Each colour is packed as
            // 0xRRGGBB: the triplet (255, 128, 0) gives 0xFF8000.
            for (short i = 8; i < 64; i++) {
                HSSFColor c = wb.getCustomPalette().getColor(i);
                if (c != null) {
                    short[] t = c.getTriplet();
                    book.getColorPalette().setColor(i, t[0] << 16 | t[1] << 8 | t[2]);
                }
            }
            for (int i = 0; i < wb.getNumberOfSheets(); i++) {
                SheetModel sheet = book.addSheet(wb.getSheetName(i));
                // Very hidden sheets are treated as plain hidden sheets.
                sheet.setHidden(wb.isSheetHidden(i) || wb.isSheetVeryHidden(i));
                readCells(wb.getSheetAt(i), sheet);
            }
            // Objects come after all cells: charts may read another sheet, anchors need the sizes.
            for (int i = 0; i < wb.getNumberOfSheets(); i++) {
                // Sheet i of the workbook matches sheet i of the file, because sheets were added
                // in file order into an empty workbook.
                readObjects(wb.getSheetAt(i), book.getSheet(i), i);
            }
            // Activated after all sheets exist, since setActiveSheetIndex reads both the old and
            // the new sheet.
            book.setActiveSheetIndex(wb.getActiveSheetIndex());
        }
    }

    private void readCells(HSSFSheet s, SheetModel sheet) {
        // The default width is in characters, and getColumnWidth uses 1/256 of a character: 8
        // gives 2048.
        int defaultWidth = s.getDefaultColumnWidth() * 256;
        sheet.getColumnInfos().setDefaultWidth((short) s.getDefaultColumnWidth());
        sheet.getColumnInfos().setDefaultUnitWidth((short) defaultWidth);
        // Every column up to MAX_COLUMN is checked, but a ColumnInfo is made only for columns that
        // differ from the default in width, hiding, outline level or style.
        for (int c = 0; c <= CellRange.MAX_COLUMN; c++) {
            HSSFCellStyle style = s.getColumnStyle(c);
            int level = s.getColumnOutlineLevel(c);
            if (s.getColumnWidth(c) != defaultWidth || s.isColumnHidden(c) || level > 0 || style != null) {
                ColumnInfo info = sheet.getColumnInfos().ensureColumnInfo(c);
                info.setWidth((short) s.getColumnWidth(c));
                info.setHidden(s.isColumnHidden(c));
                info.setLevel(level);
                info.setFormatIndex(style == null ? -1 : format(style));
            }
        }
        sheet.setDefaultRowHeight(s.getDefaultRowHeight());
        // Only rows stored in the file are visited, so empty rows keep the default height.
        for (org.apache.poi.ss.usermodel.Row r : s) {
            HSSFRow row = (HSSFRow) r;
            RowInfo info = sheet.ensureRowInfo(row.getRowNum());
            info.setHeight(row.getHeight());
            // In HSSF a row hidden by the user has zero height.
            info.setHidden(row.getZeroHeight());
            info.setLevel(row.getOutlineLevel());
            // The collapsed flag is read from the low-level row record through the internal sheet.
            info.setCollapsed(s.getSheet().getRow(row.getRowNum()).getColapsed());
            for (org.apache.poi.ss.usermodel.Cell cell : row) {
                // The format index comes from format(), which creates the cell format the first
                // time its HSSF style is seen.
                sheet.setCell(row.getRowNum(), cell.getColumnIndex(), value((HSSFCell) cell, sheet),
                        format(((HSSFCell) cell).getCellStyle()));
            }
        }
        for (int i = 0; i < s.getNumMergedRegions(); i++) {
            sheet.getMergedCells().add(range(s.getMergedRegion(i)));
        }
        PaneInformation pane = s.getPaneInformation();
        if (pane != null && pane.isFreezePane()) {
            // For frozen panes the positions are counts of rows and columns, not twips.
            sheet.setFrozen(pane.getHorizontalSplitPosition(), pane.getVerticalSplitPosition());
        } else if (pane != null) {
            // Split positions are in twips; x splits columns, y rows.
            int x = pane.getVerticalSplitPosition();
            int y = pane.getHorizontalSplitPosition();
            sheet.setHorizontalSplit(x);
            sheet.setVerticalSplit(y);
            // A split direction is enabled only when its position is above zero.
            sheet.setHorizontalSplitEnabled(x > 0);
            sheet.setVerticalSplitEnabled(y > 0);
            // The first visible column and row of the pane after the split.
            sheet.setSplitColumn(pane.getVerticalSplitLeftColumn());
            sheet.setSplitRow(pane.getHorizontalSplitTopRow());
        }
        sheet.setGridShown(s.isDisplayGridlines());
        sheet.setHeaderShown(s.isDisplayRowColHeadings());
        sheet.setZeroValueVisible(s.isDisplayZeros());
        sheet.setProtected(s.getProtect());
        WindowTwoRecord window = s.getSheet().getWindowTwo();
        // The grid colour is taken only when the window record says the default one is not used.
        // Otherwise the sheet keeps its own default.
        if (!window.getDefaultHeader()) {
            sheet.setGridColorIndex((byte) window.getHeaderColor());
        }
        // The raw record list supplies what HSSF does not expose: the zoom record and the outline
        // summary flag.
        for (RecordBase record : s.getSheet().getRecords()) {
            if (record instanceof UnknownRecord && ((UnknownRecord) record).getSid() == SCL) {
                byte[] data = data((UnknownRecord) record);
                // The zoom is stored as a fraction: 3 over 4 gives 0.75.
                sheet.setZoom((float) LittleEndian.getUShort(data, 0) / LittleEndian.getUShort(data, 2));
            } else if (record instanceof WSBoolRecord) {
                // A 16-bit little-endian value; HSSF's getters read its two bytes swapped.
                int bits = LittleEndian.getUShort(((WSBoolRecord) record).serialize(), 4);
                // Bit 0x40 set means summary rows below the detail, so a clear bit puts them
                // above.
                sheet.getOutlineState().setSummaryAbove((bits & 0x40) == 0);
            }
        }
    }

    /** The bytes of a record HSSF keeps unparsed, after its 4-byte header. */
    private static byte[] data(UnknownRecord record) {
        // serialize() returns the record with its 2-byte id and 2-byte length in front.
        byte[] bytes = record.serialize();
        return Arrays.copyOfRange(bytes, 4, bytes.length);
    }

    /** The cell's value (a formula's cached result); BLANK for a cell with only a format. */
    private CellValue value(HSSFCell cell, SheetModel sheet) {
        boolean formula = cell.getCellType() == CellType.FORMULA;
        // Formula cells take the type of their cached result. Only numeric results are marked as
        // FORMULA; text, boolean and error results are stored as plain values.
        switch (formula ? cell.getCachedFormulaResultType() : cell.getCellType()) {
        case NUMERIC:
            return new CellValue(formula ? CellValue.FORMULA : CellValue.NUMBER, cell.getNumericCellValue(), -1);
        case STRING:
            HSSFRichTextString text = cell.getRichStringCellValue();
            int[] runs = null;
            if (text.numFormattingRuns() > 0) {
                // Two ints per run: two runs give {start0, font0, start1, font1}. Each HSSF font
                // index is turned into a workbook font index.
                runs = new int[text.numFormattingRuns() * 2];
                for (int i = 0; i < runs.length; i += 2) {
                    runs[i] = text.getIndexOfFormattingRun(i / 2);
                    runs[i + 1] = font(text.getFontOfFormattingRun(i / 2));
                }
            }
            return textValue(sheet, text.getString(), runs);
        case BOOLEAN:
            return new CellValue(CellValue.BOOLEAN, cell.getBooleanCellValue() ? 1 : 0, -1);
        case ERROR:
            // The error code byte is kept as the numeric value.
            return new CellValue(CellValue.ERROR, cell.getErrorCellValue(), -1);
        default:
            return CellValue.BLANK;
        }
    }

    /** The workbook's cell format for an HSSF style, made on first use. */
    private int format(HSSFCellStyle st) {
        // The cache is keyed by HSSF style index, so many cells with one style share one workbook
        // format.
        int i = st.getIndex();
        if (formats[i] < 0) {
            CellFormat f = new CellFormat();
            f.setFontIndex(font(st.getFontIndexAsInt()));
            // Styles with the same format string, for example two styles using "0.00", reuse one
            // CellStyle.
            Integer style = numberFormats.get(st.getDataFormatString());
            if (style == null) {
                style = book.addCellStyle(new CellStyle(st.getDataFormatString(), 0));
                numberFormats.put(st.getDataFormatString(), style);
            }
            f.setStyleIndex(style);
            f.setAlignment((byte) st.getAlignment().getCode(), (byte) st.getVerticalAlignment().getCode());
            f.setWrapText(st.getWrapText());
            f.setIndent(st.getIndention());
            f.setTextDirection(st.getReadingOrder());
            // The fill pattern comes with its background and foreground palette colours. Each
            // colour goes through color(short), which replaces out-of-range indexes with
            // automatic.
            f.setFill((byte) st.getFillPattern().getCode(), color(st.getFillBackgroundColor()),
                    color(st.getFillForegroundColor()));
            f.setBorder(CellFormat.TOP, (byte) st.getBorderTop().getCode(), color(st.getTopBorderColor()));
            f.setBorder(CellFormat.BOTTOM, (byte) st.getBorderBottom().getCode(), color(st.getBottomBorderColor()));
            f.setBorder(CellFormat.LEFT, (byte) st.getBorderLeft().getCode(), color(st.getLeftBorderColor()));
            f.setBorder(CellFormat.RIGHT, (byte) st.getBorderRight().getCode(), color(st.getRightBorderColor()));
            // The diagonal line and its colour are read from the raw XF record at the same index.
            ExtendedFormatRecord xf = wb.getInternalWorkbook().getExFormatAt(i);
            f.setBorder(CellFormat.DIAGONAL, (byte) xf.getAdtlDiagLineStyle(), color(xf.getAdtlDiag()));
            f.setDiagonals((byte) xf.getDiag());
            // Stored so that later cells with this style skip the build.
            formats[i] = book.addCellFormat(f);
        }
        return formats[i];
    }

    /** The workbook's font for an HSSF font, made on first use. */
    private int font(int index) {
        Integer i = fonts.get(index);
        if (i == null) {
            HSSFFont f = wb.getFontAt(index);
            // Heights are in twips, so 200 becomes 10 points. Any non-zero underline type counts
            // as underlined.
            i = book.addFontFormat(new FontFormat(f.getFontName(), f.getFontHeight() / 20f, color(f.getColor()),
                    f.getBold(), f.getItalic(), (byte) f.getTypeOffset(), false, f.getStrikeout(), f.getUnderline() != 0));
            fonts.put(index, i);
        }
        return i;
    }

    /** Palette indexes above the automatic background (such as 0x7FFF) are automatic. */
    private static byte color(short index) {
        return index <= ColorPalette.AUTOMATIC_BACKGROUND ? (byte) index : ColorPalette.AUTOMATIC;
    }

    private static CellRange range(CellRangeAddressBase a) {
        return new CellRange(a.getFirstRow(), a.getFirstColumn(), a.getLastRow(), a.getLastColumn());
    }

    private void readObjects(HSSFSheet s, SheetModel sheet, int index) {
        // Each comment becomes a text box shape in the sheet's drawing. The CellTextBox links the
        // cell to that shape by its position in the list, which is last right after addShape.
        for (HSSFComment comment : s.getCellComments().values()) {
            DrawingShape box = shape(comment);
            box.setAnchor(new CellMetrics(sheet, anchor(sheet, (HSSFClientAnchor) comment.getClientAnchor())));
            IShapeList drawing = sheet.getDrawing();
            drawing.addShape(box);
            sheet.addTextBox(new CellTextBox(comment.getRow(), comment.getColumn(), drawing, drawing.getShapeCount() - 1));
        }
        for (HSSFHyperlink h : s.getHyperlinkList()) {
            // Links that are not to a document or a file become URLs. Document links keep no
            // address, only their text mark.
            int type = h.getType() == HyperlinkType.DOCUMENT ? Hyperlink.DOCUMENT
                    : h.getType() == HyperlinkType.FILE ? Hyperlink.FILE : Hyperlink.URL;
            sheet.addHyperlink(new Hyperlink(new CellRange(h.getFirstRow(), h.getFirstColumn(), h.getLastRow(),
                    h.getLastColumn()), type, type == Hyperlink.DOCUMENT ? null : h.getAddress(), h.getTextMark(), null));
        }
        for (Name name : wb.getAllNames()) {
            // The hidden name _FilterDatabase, scoped to this sheet, holds the autofilter range.
            // "Sheet1!$A$1:$C$20" is cut after the last '!' to "$A$1:$C$20".
            if (name.getSheetIndex() == index && "_FilterDatabase".equals(name.getNameName())) {
                String ref = name.getRefersToFormula();
                readAutoFilter(s, sheet, range(CellRangeAddress.valueOf(ref.substring(ref.lastIndexOf('!') + 1))));
            }
        }
        HSSFPatriarch patriarch = s.getDrawingPatriarch();
        // Without a drawing patriarch there are no shapes or charts. Comments, hyperlinks and
        // filters were already read above.
        if (patriarch == null) {
            return;
        }
        // Charts are paired with host-control shapes in order: the nth such shape gets the nth
        // chart. Host controls beyond the chart count are skipped.
        HSSFChart[] charts = HSSFChart.getSheetCharts(s);
        int chart = 0;
        for (HSSFShape hs : patriarch.getChildren()) {
            // Comments were read above; the autofilter buttons come from the autofilter range.
            if (hs instanceof HSSFComment || hs instanceof HSSFCombobox) {
                continue;
            }
            DrawingShape shape;
            if (hs instanceof HSSFSimpleShape && ((HSSFSimpleShape) hs).getShapeType() == HOST_CONTROL) {
                if (chart == charts.length) {
                    continue;
                }
                // A chart becomes a rectangle that carries the ChartDocument.
                shape = new WorkbookEditor(ShapeTypes.RECTANGLE, chart(charts[chart++], sheet));
            } else {
                shape = shape(hs);
            }
            addShape(sheet, shape, anchor(sheet, (HSSFClientAnchor) hs.getAnchor()));
        }
    }

    /**
     * One drop-down per column of the range, with the criteria Excel saved: a single "equals
     * text" becomes the column's criterion, any other the rows hidden now.
     */
    private void readAutoFilter(HSSFSheet s, SheetModel sheet, CellRange range) {
        // Every ChartSource is given the same list, which holds all drop-downs of the range.
        List<ChartSource> columns = new ArrayList<ChartSource>();
        for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
            ChartSource source = new ChartSource(sheet, range, c, columns);
            columns.add(source);
            sheet.addAutoFilter(source);
            int row = range.getFirstRow();
            // Each button covers the header cell of its column, from (row, c) to (row + 1, c + 1),
            // with no offsets.
            addShape(sheet, new WorkbookEditor(ShapeTypes.RECTANGLE, source), new CellAnchor(row, 0, c, 0, row + 1, 0, c + 1, 0));
        }
        for (RecordBase record : s.getSheet().getRecords()) {
            if (record instanceof UnknownRecord && ((UnknownRecord) record).getSid() == AUTOFILTER) {
                byte[] d = data((UnknownRecord) record);
                // The column number from the record is used as a position in the columns list,
                // which starts at the range's first column. Larger numbers are skipped.
                int column = LittleEndian.getUShort(d, 0);
                if (column >= columns.size()) {
                    continue;
                }
                // The first condition is an "equal" string comparison (type 6, operator 2), the
                // second none, and the filter no top-10: its text follows the two conditions.
                if (d[4] == 6 && d[5] == 2 && d[14] == 0 && (d[2] & 0x10) == 0) {
                    // The text length is a character count. A zero flag byte means one byte per
                    // character; otherwise each character takes two bytes, hence length * 2.
                    int length = d[10] & 0xFF;
                    columns.get(column).setCriteria(d[24] == 0
                            ? new String(d, 25, length, java.nio.charset.StandardCharsets.ISO_8859_1)
                            : new String(d, 25, length * 2, java.nio.charset.StandardCharsets.UTF_16LE));
                } else {
                    BitSet hidden = new BitSet();
                    // Records, for each data row below the header row, whether it is hidden now.
                    for (int r = range.getFirstRow() + 1; r <= range.getLastRow(); r++) {
                        hidden.set(r, sheet.isRowHidden(r));
                    }
                    columns.get(column).setCustomCriteria(hidden);
                }
            }
        }
    }

    /** A chart's title, type and series; the series values stay references to their cells. */
    private ChartDocument chart(HSSFChart hc, SheetModel sheet) {
        ChartDocument chart = new ChartDocument(sheet);
        chart.setTitle(hc.getChartTitle());
        chart.setLineChart(hc.getType() == HSSFChart.HSSFChartType.Line);
        HSSFChart.HSSFSeries[] all = hc.getSeries();
        for (int i = 0; i < all.length; i++) {
            HSSFChart.HSSFSeries series = all[i];
            // Only series with a values range are added. Every series with category labels sets
            // the chart's categories, so the last such series decides them.
            if (series.getValuesCellRange() != null) {
                // A series with no title is named by its position, as the chart shows it.
                String title = series.getSeriesTitle();
                // Untitled series are numbered by their position among all series, skipped ones
                // included: the third becomes "Series3".
                chart.addSeries(title != null ? title : "Series" + (i + 1), source(series.getDataValues(), sheet),
                        range(series.getValuesCellRange()));
            }
            if (series.getCategoryLabelsCellRange() != null) {
                chart.setCategories(source(series.getDataCategoryLabels(), sheet),
                        range(series.getCategoryLabelsCellRange()));
            }
        }
        return chart;
    }

    /** The sheet a chart link refers to; the chart's own sheet when the link names none. */
    private SheetModel source(LinkedDataRecord link, SheetModel sheet) {
        Ptg[] ptgs = link.getFormulaOfLink();
        // A 3D area reference names its sheet through an extern sheet index. That index is turned
        // into a sheet index, which also indexes book because sheets were added in file order.
        if (ptgs.length > 0 && ptgs[0] instanceof Area3DPtg) {
            return book.getSheet(wb.getInternalWorkbook()
                    .getFirstSheetIndexFromExternSheetIndex(((Area3DPtg) ptgs[0]).getExternSheetIndex()));
        }
        return sheet;
    }

    /** A drawing shape for an HSSF shape; a group with its children anchored in the group's space. */
    private DrawingShape shape(HSSFShape hs) {
        DrawingShape shape;
        if (hs instanceof HSSFShapeGroup) {
            HSSFShapeGroup g = (HSSFShapeGroup) hs;
            // The group's frame is its own coordinate space, from (x1, y1) to (x2, y2).
            GroupShape group = new GroupShape(new ShapeFrame(g.getX1(), g.getY1(), g.getX2() - g.getX1(), g.getY2() - g.getY1()));
            for (HSSFShape child : g.getChildren()) {
                DrawingShape c = shape(child);
                HSSFChildAnchor a = (HSSFChildAnchor) child.getAnchor();
                // Child anchors are in the group's coordinates, not in cells.
                c.setAnchor(new ShapeFrame(a.getDx1(), a.getDy1(), a.getDx2() - a.getDx1(), a.getDy2() - a.getDy1()));
                group.addShape(c);
            }
            return group;
        } else if (hs instanceof HSSFPicture) {
            shape = new BasicShape(ShapeTypes.PICTURE_FRAME);
            HSSFPictureData data = ((HSSFPicture) hs).getPictureData();
            // Only an IOException is caught here, so a picture that fails to load stays an empty
            // frame.
            try {
                if (data != null) {
                    BlipInfo blip = new BlipInfo();
                    blip.setImage(new ImageInfo(data.getData(), data.getFormat()));
                    shape.setBlip(blip);
                }
            } catch (IOException e) {
                // A picture the JDK cannot decode (such as a metafile) is left as an empty frame.
            }
        } else if (hs instanceof HSSFTextbox) {
            shape = new BasicShape(ShapeTypes.TEXT_BOX);
            HSSFRichTextString text = ((HSSFTextbox) hs).getString();
            shape.setText(text == null ? null : text.getString());
        } else {
            // Every other shape keeps the type number HSSF reports for it.
            shape = new BasicShape(((HSSFSimpleShape) hs).getShapeType());
        }
        // No fill and no line style are stored as a null colour.
        shape.setFillColor(hs.isNoFill() ? null : color(hs.getFillColor()));
        shape.setLineColor(hs.getLineStyle() == HSSFShape.LINESTYLE_NONE ? null : color(hs.getLineStyleColor()));
        // Line widths are in EMUs, 12700 per point: 9525 gives 0.75 points.
        shape.setLineWidth(hs.getLineWidth() / 12700f);
        shape.setRotation(hs.getRotationDegree());
        shape.setFlip(hs.isFlipHorizontal(), hs.isFlipVertical());
        return shape;
    }

    /**
     * Drawing colours are 0xBBGGRR, or with the flag 0x08000000 a palette index (0x50: the
     * tooltip background comments use).
     */
    private Color color(int bgr) {
        // The low byte is red: 0x0000FF gives pure red.
        if ((bgr & 0x08000000) == 0) {
            return new Color(bgr & 0xFF, bgr >> 8 & 0xFF, bgr >> 16 & 0xFF);
        }
        int index = bgr & 0xFF;
        // Palette indexes above the automatic background become the automatic colour through
        // color(short).
        return index == 0x50 ? SystemColor.info : book.getColorPalette().getColor(color((short) index));
    }

    /** Offsets are fractions of the cell (1/1024 of its width, 1/256 of its height) in HSSF. */
    private static CellAnchor anchor(SheetModel sheet, HSSFClientAnchor a) {
        // A top offset of 128 in a row 300 high gives 128 * 300 / 256 = 150. The same applies to
        // columns with 1024 as the divisor.
        return new CellAnchor(a.getRow1(), a.getDy1() * sheet.getRowsHeight(a.getRow1(), a.getRow1() + 1, 1f) / 256,
                a.getCol1(), a.getDx1() * sheet.getColumnsWidth(a.getCol1(), a.getCol1() + 1, 1f) / 1024,
                a.getRow2(), a.getDy2() * sheet.getRowsHeight(a.getRow2(), a.getRow2() + 1, 1f) / 256,
                a.getCol2(), a.getDx2() * sheet.getColumnsWidth(a.getCol2(), a.getCol2() + 1, 1f) / 1024);
    }

    private static void addShape(SheetModel sheet, DrawingShape shape, CellAnchor a) {
        shape.setAnchor(new CellMetrics(sheet, a));
        // The shape is registered together with the cell range it covers, from its top-left to its
        // bottom-right cell.
        sheet.addShape(shape, new CellRange(a.getTopRow(), a.getLeftColumn(), a.getBottomRow(), a.getRightColumn()));
    }
}
