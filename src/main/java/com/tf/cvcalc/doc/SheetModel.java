package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.util.StoredCell;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeContainer;

/**
 * One sheet of a workbook: cells (values and format indexes), row heights in twips, column
 * widths (ColumnInfos), hidden rows and columns, outline levels, merged ranges, the selection,
 * panes, zoom and the objects on the sheet. Rows 0..65535, columns 0..255.
 */
public class SheetModel implements ShapeContainer {

    /** The default row height of new sheets, in twips. */
    public static short defaultRowHeight = 255;

    private final Workbook book;
    private final String name;
    private boolean hidden;

    private final RowInfo[] rows = new RowInfo[CellRange.MAX_ROW + 1];
    private int firstRow = -1;
    private int lastRow = -1;
    private int cellCount;
    private short rowHeight = defaultRowHeight;
    private final ColumnInfos columns = new ColumnInfos();
    private final MergedCells mergedCells = new MergedCells();
    private final Map<CellFormat, CellFormat> mergedFormats = new IdentityHashMap<CellFormat, CellFormat>();
    private final OutlineState outlineState = new OutlineState(this);

    private SelectionModel selection = new SelectionModel();
    private float zoom = 1f;
    private int frozenRow;
    private int frozenColumn;
    private int horizontalSplit;
    private int verticalSplit;
    private boolean horizontalSplitEnabled;
    private boolean verticalSplitEnabled;
    private int splitRow;
    private int splitColumn;
    private short activePane = 3;

    private boolean headerShown = true;
    private boolean gridShown = true;
    private boolean zeroValueVisible = true;
    private byte gridColorIndex = 0x16;
    private boolean protectedSheet;

    private final List<CellTextBox> textBoxes = new ArrayList<CellTextBox>();
    private final List<Hyperlink> hyperlinks = new ArrayList<Hyperlink>();
    private final IShapeList shapes = new IShapeList();
    private final IShapeList commentShapes = new IShapeList();
    private final List<ShapeEntry> shapeEntries = new ArrayList<ShapeEntry>();
    private final List<ChartSource> autoFilters = new ArrayList<ChartSource>();
    private final CellEditor cellEditor = new CellEditor();

    public SheetModel(Workbook book, String name) {
        this.book = book;
        this.name = name;
        selection.setMergedCells(mergedCells);
        selection.selectCell(0, 0);
    }

    /**
     * The pane mode for the given splits: 3 when neither split is set (right and bottom panes
     * both count as visible), 2 with only the vertical split zero, 1 with only the horizontal
     * split zero, 0 with both set.
     */
    public static int paneModeOf(boolean horizontalSplitZero, boolean verticalSplitZero) {
        return (horizontalSplitZero ? 2 : 0) | (verticalSplitZero ? 1 : 0);
    }

    public Workbook getWorkbook() {
        return book;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void fire(String property, Object oldValue, Object newValue) {
        book.firePropertyChange(property, oldValue, newValue);
    }

    // ---- cells

    /**
     * Sets a cell's value (CellValue.BLANK for a cell with only a format) and its cell format
     * index (-1 for the column's format).
     */
    public void setCell(int row, int column, CellValue value, int format) {
        RowInfo info = ensureRowInfo(row);
        if (!info.getCell(column).isEmpty()) {
            cellCount--;
        }
        if (!value.isEmpty()) {
            cellCount++;
        }
        info.setCell(column, new StoredCell(value.getType(), value.getNumber(), value.getCellKey(), format));
    }

    /** The value of a cell, CellValue.BLANK when it holds none. */
    public CellValue getCellValue(int row, int column) {
        RowInfo info = getRowInfo(row);
        return info == null ? CellValue.BLANK : info.getCell(column);
    }

    /**
     * The format of a cell: its own, else its column's (else the workbook's format 0); inside a
     * merged range a copy of it that says isMerged().
     */
    public CellFormat getCellFormat(int row, int column) {
        RowInfo info = getRowInfo(row);
        StoredCell cell = info == null ? null : info.getStoredCell(column);
        CellFormat format = cell == null || cell.getFormatIndex() < 0 ? getColumnFormat(column)
            : book.getCellFormats().get(cell.getFormatIndex());
        if (!isMerged(row, column)) {
            return format;
        }
        return mergedFormats.computeIfAbsent(format, f -> {
            CellFormat copy = f.clone();
            copy.setMerged(true);
            return copy;
        });
    }

    /** The font of a cell format. */
    public FontFormat getFontFormat(CellFormat format) {
        return book.getFontFormats().get(format.getFontIndex());
    }

    /** The format of a column's empty cells. */
    public CellFormat getColumnFormat(int column) {
        ColumnInfo info = columns.getColumnInfo(column);
        int index = info == null || info.getFormatIndex() < 0 ? 0 : info.getFormatIndex();
        return book.getCellFormats().get(index);
    }

    /** The row itself when it holds cells or formats, or -1. */
    public int findFormatRow(int row) {
        RowInfo info = getRowInfo(row);
        return info != null && info.getColumnBounds().getLastColumn() >= 0 ? row : -1;
    }

    /** The column itself when it has a format of its own, or -1. */
    public int findFormatColumn(int column) {
        ColumnInfo info = columns.getColumnInfo(column);
        return info != null && info.getFormatIndex() >= 0 ? column : -1;
    }

    /** The text of a cell as shown, "" when it is empty. */
    public String getCellText(int row, int column) {
        char[] text = getCellText(getCellValue(row, column), getCellFormat(row, column).getStyleIndex());
        return text == null ? "" : new String(text);
    }

    /** The text value shows in the number format of style styleIndex, null for an empty value. */
    public char[] getCellText(CellValue value, int styleIndex) {
        if (value.isEmpty()) {
            return null;
        }
        return CellText.format(value, book.getStyleTable().get(styleIndex).getTextFormat(), book).toCharArray();
    }

    public boolean isCellHidden(int row, int column) {
        return isRowHidden(row) || isColumnHidden(column);
    }

    /** The number of cells holding a value. */
    public int getCellCount() {
        return cellCount;
    }

    /** The first row holding cells or row settings, 0 on an empty sheet. */
    public int getFirstRow() {
        return Math.max(firstRow, 0);
    }

    /** The last row holding cells or row settings, 0 on an empty sheet. */
    public int getLastRow() {
        return Math.max(lastRow, 0);
    }

    /** The last column holding a cell, 0 on an empty sheet. */
    public int getLastColumn() {
        int last = 0;
        for (int r = getFirstRow(); r <= getLastRow(); r++) {
            if (rows[r] != null) {
                last = Math.max(last, rows[r].getColumnBounds().getLastColumn());
            }
        }
        return last;
    }

    /** The last row holding cells or covered by a drawing, 0 on an empty sheet. */
    public int getMaxRow() {
        int max = getLastRow();
        for (int i = 0; i < shapes.getShapeCount(); i++) {
            CellAnchor a = ((CellMetrics) shapes.getShape(i).getAnchor()).getCellAnchor();
            max = Math.max(max, a.getBottomOffset() > 0 ? a.getBottomRow() : a.getBottomRow() - 1);
        }
        return max;
    }

    /** The last column holding a cell or covered by a drawing, 0 on an empty sheet. */
    public int getMaxColumn() {
        int max = getLastColumn();
        for (int i = 0; i < shapes.getShapeCount(); i++) {
            CellAnchor a = ((CellMetrics) shapes.getShape(i).getAnchor()).getCellAnchor();
            max = Math.max(max, a.getRightOffset() > 0 ? a.getRightColumn() : a.getRightColumn() - 1);
        }
        return max;
    }

    // ---- merged cells

    public MergedCells getMergedCells() {
        return mergedCells;
    }

    public boolean isMerged(int row, int column) {
        return mergedCells.indexOf(row, column) >= 0;
    }

    /** The merged range holding the cell, or the cell alone. */
    public CellRange getCellRange(int row, int column) {
        CellRange merged = mergedCells.getMergedRangeAt(row, column);
        return merged != null ? (CellRange) merged.clone() : new CellRange(row, column, row, column);
    }

    // ---- rows

    /** The row's info, or null when the row has none. */
    public RowInfo getRowInfo(int row) {
        return row >= 0 && row <= CellRange.MAX_ROW ? rows[row] : null;
    }

    public RowInfo ensureRowInfo(int row) {
        if (rows[row] == null) {
            rows[row] = new RowInfo(this, row);
            firstRow = firstRow < 0 ? row : Math.min(firstRow, row);
            lastRow = Math.max(lastRow, row);
        }
        return rows[row];
    }

    /**
     * True when a cell of the row has a thick line on side (TOP or BOTTOM), or with medium also a
     * medium one: such lines take a pixel of the row's text space.
     */
    boolean hasWideBorder(int row, int side, boolean medium) {
        RowInfo info = getRowInfo(row);
        int last = info == null ? -1 : info.getColumnBounds().getLastColumn();
        for (int c = 0; c <= last; c++) {
            CellFormat f = getCellFormat(row, c);
            byte s = side == CellFormat.TOP ? f.getTopStyle() : f.getBottomStyle();
            if (s == CellFormat.THICK || s == CellFormat.DOUBLE || medium && (s == CellFormat.MEDIUM
                    || s == CellFormat.MEDIUM_DASHED || s == CellFormat.MEDIUM_DASH_DOT
                    || s == CellFormat.MEDIUM_DASH_DOT_DOT || s == CellFormat.SLANTED_DASH_DOT)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRowHidden(int row) {
        RowInfo info = getRowInfo(row);
        return info != null && info.isHidden();
    }

    /** The default row height in twips. */
    public short getDefaultRowHeight() {
        return rowHeight;
    }

    public void setDefaultRowHeight(short twips) {
        rowHeight = twips;
    }

    /** The row height in pixels at the sheet's zoom, 0 for a hidden row. */
    public int getRowHeight(int row) {
        return getRowHeight(row, zoom);
    }

    /** The row height in pixels at zoom, 0 for a hidden row. */
    public int getRowHeight(int row, float zoom) {
        RowInfo info = getRowInfo(row);
        if (info != null && info.isHidden()) {
            return 0;
        }
        int twips = info == null || info.getHeight() < 0 ? rowHeight : info.getHeight();
        return Math.round(UnitConverter.toPixel(twips) * zoom);
    }

    /** The pixels of rows from..to-1 at the sheet's zoom. */
    public int getRowsHeight(int from, int to) {
        return getRowsHeight(from, to, zoom);
    }

    /** The pixels of rows from..to-1 at zoom. */
    public int getRowsHeight(int from, int to, float zoom) {
        int h = 0;
        for (int r = Math.max(from, 0); r < to && r <= CellRange.MAX_ROW; r++) {
            h += getRowHeight(r, zoom);
        }
        return h;
    }

    /** The number of whole rows from startRow that fit in height pixels at the sheet's zoom. */
    public int countRowsInHeight(int startRow, int height) {
        int n = 0;
        for (int r = startRow; r <= CellRange.MAX_ROW; r++) {
            height -= getRowHeight(r);
            if (height < 0) {
                break;
            }
            n++;
        }
        return n;
    }

    /** The rows between firstRow and the row at pixel y below firstRow's top (sheet's zoom). */
    public int getRowDelta(int firstRow, int y) {
        int[] out = new int[2];
        CellMetrics.locateRow(this, zoom, firstRow, y, out);
        return out[0] - firstRow;
    }

    /**
     * Hides or shows the rows of every range of sel; the summary row of each range (below it, or
     * above when the outline says so) is marked collapsed or expanded.
     */
    public void setRowsHidden(SelectionModel sel, boolean hidden) {
        for (int i = 0; i < sel.getRangeCount(); i++) {
            CellRange r = sel.getRange(i);
            for (int row = Math.max(r.getFirstRow(), 0); row <= Math.min(r.getLastRow(), CellRange.MAX_ROW); row++) {
                ensureRowInfo(row).setHidden(hidden);
            }
            int summary = outlineState.isSummaryAbove() ? r.getFirstRow() - 1 : r.getLastRow() + 1;
            if (summary >= 0 && summary <= CellRange.MAX_ROW) {
                ensureRowInfo(summary).setCollapsed(hidden);
            }
        }
    }

    /** The first row after row that is not hidden (past the last row when none is). */
    public int adjustStartRow(int row) {
        row++;
        while (row <= CellRange.MAX_ROW && isRowHidden(row)) {
            row++;
        }
        return row;
    }

    /** The last row before row that is not hidden (-1 when none is). */
    public int adjustEndRow(int row) {
        row--;
        while (row >= 0 && isRowHidden(row)) {
            row--;
        }
        return row;
    }

    /** The first column after column that is not hidden (past the last column when none is). */
    public int adjustStartColumn(int column) {
        column++;
        while (column <= CellRange.MAX_COLUMN && isColumnHidden(column)) {
            column++;
        }
        return column;
    }

    /** The last column before column that is not hidden (-1 when none is). */
    public int adjustEndColumn(int column) {
        column--;
        while (column >= 0 && isColumnHidden(column)) {
            column--;
        }
        return column;
    }

    // ---- columns

    public ColumnInfos getColumnInfos() {
        return columns;
    }

    public boolean isColumnHidden(int column) {
        return columns.isHidden(column);
    }

    /** The pixels of columns from..to-1 at the sheet's zoom. */
    public int getColumnsWidth(int from, int to) {
        return getColumnsWidth(from, to, zoom);
    }

    /** The pixels of columns from..to-1 at zoom. */
    public int getColumnsWidth(int from, int to, float zoom) {
        int w = 0;
        for (int c = Math.max(from, 0); c < to && c <= CellRange.MAX_COLUMN; c++) {
            w += columns.getWidth(c, zoom);
        }
        return w;
    }

    /** The number of whole columns from startColumn that fit in width pixels (sheet's zoom). */
    public int countColumnsInWidth(int startColumn, int width) {
        int n = 0;
        for (int c = startColumn; c <= CellRange.MAX_COLUMN; c++) {
            width -= columns.getWidth(c, zoom);
            if (width < 0) {
                break;
            }
            n++;
        }
        return n;
    }

    /** The columns between firstColumn and the column at pixel x right of its left edge. */
    public int getColumnDelta(int firstColumn, int x) {
        int[] out = new int[2];
        CellMetrics.locateColumn(this, zoom, firstColumn, x, out);
        return out[0] - firstColumn;
    }

    public OutlineState getOutlineState() {
        return outlineState;
    }

    // ---- selection

    public SelectionModel getSelectionModel() {
        return selection;
    }

    /** Sets the selection and fires "selction". */
    public void setSelectionModel(SelectionModel sel) {
        SelectionModel old = selection;
        sel.setMergedCells(mergedCells);
        selection = sel;
        fire("selction", old, sel);
    }

    // ---- zoom and panes

    /** The zoom as a fraction, 1 = 100%. */
    public float getZoom() {
        return zoom;
    }

    /** Sets the zoom and fires "zoom". */
    public void setZoom(float zoom) {
        float old = this.zoom;
        this.zoom = zoom;
        fire("zoom", Float.valueOf(old), Float.valueOf(zoom));
    }

    public boolean isFrozen() {
        return frozenRow > 0 || frozenColumn > 0;
    }

    public int getFrozenRow() {
        return frozenRow;
    }

    public int getFrozenColumn() {
        return frozenColumn;
    }

    /** Freezes the rows above row and the columns left of column ((0, 0) unfreezes). */
    public void setFrozen(int row, int column) {
        frozenRow = row;
        frozenColumn = column;
    }

    public boolean isSplit() {
        return horizontalSplitEnabled || verticalSplitEnabled;
    }

    /** The position of the vertical split line (between columns). */
    public int getHorizontalSplit() {
        return horizontalSplit;
    }

    public void setHorizontalSplit(int split) {
        horizontalSplit = split;
    }

    /** The position of the horizontal split line (between rows). */
    public int getVerticalSplit() {
        return verticalSplit;
    }

    public void setVerticalSplit(int split) {
        verticalSplit = split;
    }

    public void setHorizontalSplitEnabled(boolean enabled) {
        horizontalSplitEnabled = enabled;
    }

    public void setVerticalSplitEnabled(boolean enabled) {
        verticalSplitEnabled = enabled;
    }

    public int getSplitRow() {
        return splitRow;
    }

    public void setSplitRow(int row) {
        splitRow = row;
    }

    public int getSplitColumn() {
        return splitColumn;
    }

    public void setSplitColumn(int column) {
        splitColumn = column;
    }

    /** Sets the active pane by its pane mode (paneModeOf): the two number the panes alike. */
    public void setPaneMode(short mode) {
        activePane = mode;
    }

    /** The active pane: 0 lower right, 1 upper right, 2 lower left, 3 main. */
    public short getActivePane() {
        return activePane;
    }

    public void setActivePane(short pane) {
        activePane = pane;
    }

    // ---- display options

    public boolean isHeaderShown() {
        return headerShown;
    }

    public void setHeaderShown(boolean shown) {
        headerShown = shown;
    }

    public boolean isGridShown() {
        return gridShown;
    }

    public void setGridShown(boolean shown) {
        gridShown = shown;
    }

    public boolean isZeroValueVisible() {
        return zeroValueVisible;
    }

    public void setZeroValueVisible(boolean visible) {
        zeroValueVisible = visible;
    }

    /** The palette index of the grid lines. */
    public byte getGridColorIndex() {
        return gridColorIndex;
    }

    public void setGridColorIndex(byte index) {
        gridColorIndex = index;
    }

    public boolean isProtected() {
        return protectedSheet;
    }

    public void setProtected(boolean protectedSheet) {
        this.protectedSheet = protectedSheet;
    }

    // ---- objects

    /** The shapes of the comment boxes (not painted as drawings). */
    public IShapeList getDrawing() {
        return commentShapes;
    }

    public void addTextBox(CellTextBox box) {
        textBoxes.add(box);
    }

    /** The comment box of a cell, or null. */
    public CellTextBox getTextBox(int row, int column) {
        for (int i = 0; i < textBoxes.size(); i++) {
            CellTextBox box = textBoxes.get(i);
            if (box.getRow() == row && box.getColumn() == column) {
                return box;
            }
        }
        return null;
    }

    public void addHyperlink(Hyperlink link) {
        hyperlinks.add(link);
    }

    /** The hyperlink whose range holds the cell, or null. */
    public Hyperlink getHyperlink(int row, int column) {
        for (int i = 0; i < hyperlinks.size(); i++) {
            Hyperlink link = hyperlinks.get(i);
            if (link.getRange().contains(row, column)) {
                return link;
            }
        }
        return null;
    }

    /** The drawings of the sheet, in painting order. */
    public IShapeList getShapes() {
        return shapes;
    }

    /** Adds a drawing that covers the cells of range. */
    public void addShape(DrawingShape shape, CellRange range) {
        shapeEntries.add(new ShapeEntry(shapes.getShapeCount(), range));
        shapes.addShape(shape);
    }

    /** The shape entries whose range meets range. */
    public Iterator<ShapeEntry> getShapesInRange(CellRange range) {
        List<ShapeEntry> found = new ArrayList<ShapeEntry>();
        for (int i = 0; i < shapeEntries.size(); i++) {
            if (shapeEntries.get(i).getRange().intersects(range)) {
                found.add(shapeEntries.get(i));
            }
        }
        return found.iterator();
    }

    /** Adds an autofilter drop-down (a ChartSource per filtered column). */
    public void addAutoFilter(ChartSource filter) {
        autoFilters.add(filter);
    }

    public List<ChartSource> getAutoFilters() {
        return autoFilters;
    }

    public CellEditor getCellEditor() {
        return cellEditor;
    }
}
