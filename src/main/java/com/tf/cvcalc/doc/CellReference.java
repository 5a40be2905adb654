/*
 * Immutable address of one cell in a workbook: a sheet index plus a row and column on that sheet,
 * all stored as given.
 */
package com.tf.cvcalc.doc;

/**
 * A cell of a given sheet of a workbook.
 */
public class CellReference {

    private final int sheetIndex;
    private final int row;
    private final int column;

    public CellReference(int sheetIndex, int row, int column) {
        this.sheetIndex = sheetIndex;
        this.row = row;
        this.column = column;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
