package com.tf.cvcalc.doc;

/**
 * Finds the current region of a cell: the block of filled cells around it, bounded by empty
 * rows and columns (what select-all takes first).
 */
public class RangeHistory {

    private SheetModel sheet;

    public void setSheet(SheetModel sheet) {
        this.sheet = sheet;
    }

    /** The current region of the cell, or null when neither it nor a neighbour holds a value. */
    public CellRange getCurrentRegion(int row, int column) {
        CellRange r = new CellRange(row, column, row, column);
        boolean grown = true;
        while (grown) {
            grown = false;
            int top = r.getFirstRow() - 1;
            int bottom = r.getLastRow() + 1;
            int left = r.getFirstColumn() - 1;
            int right = r.getLastColumn() + 1;
            if (top >= 0 && hasValue(top, left, top, right)) {
                r.setFirstRow(top);
                grown = true;
            }
            if (bottom <= CellRange.MAX_ROW && hasValue(bottom, left, bottom, right)) {
                r.setLastRow(bottom);
                grown = true;
            }
            if (left >= 0 && hasValue(top, left, bottom, left)) {
                r.setFirstColumn(left);
                grown = true;
            }
            if (right <= CellRange.MAX_COLUMN && hasValue(top, right, bottom, right)) {
                r.setLastColumn(right);
                grown = true;
            }
        }
        if (r.isSingleRow() && r.isSingleColumn() && sheet.getCellValue(row, column).isEmpty()) {
            return null;
        }
        return r;
    }

    private boolean hasValue(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        for (int i = Math.max(firstRow, 0); i <= Math.min(lastRow, CellRange.MAX_ROW); i++) {
            RowInfo info = sheet.getRowInfo(i);
            if (info == null) {
                continue;
            }
            for (int j = Math.max(firstColumn, 0); j <= Math.min(lastColumn, CellRange.MAX_COLUMN); j++) {
                if (!info.getCell(j).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
