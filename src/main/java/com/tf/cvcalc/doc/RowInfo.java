package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.StoredCell;
import com.tf.cvcalc.base.util.CellValue;

/**
 * One row of a sheet: its height, hidden flag, outline level and the cells it holds.
 */
public class RowInfo extends LineInfo {

    private short height = -1;
    private StoredCell[] cells = new StoredCell[0];
    private final SheetModel sheet;
    private final int row;

    RowInfo(SheetModel sheet, int row) {
        this.sheet = sheet;
        this.row = row;
    }

    /** The height in twips, or -1 for the sheet's default height. */
    public short getHeight() {
        return height;
    }

    public void setHeight(short twips) {
        height = twips;
    }

    /** True when a cell of the row has a thick top line or one of the row above a thick bottom line. */
    public boolean isExtraTop() {
        return sheet.hasWideBorder(row, CellFormat.TOP, false) || sheet.hasWideBorder(row - 1, CellFormat.BOTTOM, false);
    }

    /** True when a cell of the row has a medium or thick bottom line or one of the row below such a top line. */
    public boolean isExtraBottom() {
        return sheet.hasWideBorder(row, CellFormat.BOTTOM, true) || sheet.hasWideBorder(row + 1, CellFormat.TOP, true);
    }

    /** The value of the cell at column, CellValue.BLANK when the row holds none there. */
    public CellValue getCell(int column) {
        StoredCell cell = getStoredCell(column);
        return cell == null ? CellValue.BLANK : cell;
    }

    /** The cell at column (value and format index), or null. */
    StoredCell getStoredCell(int column) {
        return column >= 0 && column < cells.length ? cells[column] : null;
    }

    void setCell(int column, StoredCell cell) {
        if (column >= cells.length) {
            StoredCell[] c = new StoredCell[Math.max(column + 1, cells.length * 2)];
            System.arraycopy(cells, 0, c, 0, cells.length);
            cells = c;
        }
        cells[column] = cell;
    }

    /** The columns from the first to the last cell of the row; empty (last < first) without cells. */
    public CellRange getColumnBounds() {
        int first = 0;
        int last = cells.length - 1;
        while (first <= last && cells[first] == null) {
            first++;
        }
        while (last >= first && cells[last] == null) {
            last--;
        }
        return new CellRange(0, first, 0, last);
    }
}
