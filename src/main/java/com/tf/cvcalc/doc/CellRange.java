/*
 * A rectangular block of cells that is changed in place: set and the single-bound setters change
 * it, and union, shift and normalize recompute all four bounds through set. Queries treat both
 * corners as inclusive and assume first is not after last, which only normalize restores. equals
 * and hashCode use all four bounds, and clone copies them, so a range can be copied before it is
 * changed.
 */
package com.tf.cvcalc.doc;

/**
 * A block of cells from (firstRow, firstColumn) to (lastRow, lastColumn), both corners included.
 */
public class CellRange implements Cloneable {

    /** The last row index of a sheet. */
    public static final int MAX_ROW = 65535;

    /** The last column index of a sheet. */
    public static final int MAX_COLUMN = 255;

    private int firstRow;
    private int firstColumn;
    private int lastRow;
    private int lastColumn;

    /**
     * Starts as the single cell (0, 0), since all four ints default to 0.
     */
    public CellRange() {
    }

    public CellRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        set(firstRow, firstColumn, lastRow, lastColumn);
    }

    public void set(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public void setFirstRow(int row) {
        firstRow = row;
    }

    public void setFirstColumn(int column) {
        firstColumn = column;
    }

    public void setLastRow(int row) {
        lastRow = row;
    }

    public void setLastColumn(int column) {
        lastColumn = column;
    }

    /**
     * Inclusive count: rows 3 to 5 give 5 - 3 + 1 = 3; a range whose first row is after its last
     * gives zero or less.
     */
    public int getRowCount() {
        return lastRow - firstRow + 1;
    }

    public int getColumnCount() {
        return lastColumn - firstColumn + 1;
    }

    public boolean isSingleRow() {
        return firstRow == lastRow;
    }

    public boolean isSingleColumn() {
        return firstColumn == lastColumn;
    }

    /**
     * Uses >= rather than ==, so a last row past MAX_ROW still counts as covering every row.
     */
    public boolean coversAllRows() {
        return firstRow == 0 && lastRow >= MAX_ROW;
    }

    public boolean coversAllColumns() {
        return firstColumn == 0 && lastColumn >= MAX_COLUMN;
    }

    /** True when the range covers the whole sheet. */
    public boolean isActive() {
        return coversAllRows() && coversAllColumns();
    }

    public boolean containsRow(int row) {
        return row >= firstRow && row <= lastRow;
    }

    public boolean containsColumn(int column) {
        return column >= firstColumn && column <= lastColumn;
    }

    public boolean contains(int row, int column) {
        return containsRow(row) && containsColumn(column);
    }

    /**
     * Two ranges overlap only when they overlap on both axes: rows 2 to 4 and 4 to 9 share row 4,
     * yet they intersect only if their columns overlap too.
     */
    public boolean intersects(CellRange r) {
        return r.firstRow <= lastRow && r.lastRow >= firstRow
            && r.firstColumn <= lastColumn && r.lastColumn >= firstColumn;
    }

    /** Grows this range to the bounding box of itself and r. */
    public void union(CellRange r) {
        set(Math.min(firstRow, r.firstRow), Math.min(firstColumn, r.firstColumn),
            Math.max(lastRow, r.lastRow), Math.max(lastColumn, r.lastColumn));
    }

    /**
     * Moves both corners by the same amounts without clamping, so the result can go below 0 or
     * past MAX_ROW and MAX_COLUMN.
     */
    public void shift(int rows, int columns) {
        set(firstRow + rows, firstColumn + columns, lastRow + rows, lastColumn + columns);
    }

    /** Orders the corners so that first is not after last. */
    public void normalize() {
        set(Math.min(firstRow, lastRow), Math.min(firstColumn, lastColumn),
            Math.max(firstRow, lastRow), Math.max(firstColumn, lastColumn));
    }

    public boolean equals(Object o) {
        if (!(o instanceof CellRange)) {
            return false;
        }
        CellRange r = (CellRange) o;
        return r.firstRow == firstRow && r.firstColumn == firstColumn
            && r.lastRow == lastRow && r.lastColumn == lastColumn;
    }

    public int hashCode() {
        // Combines the four bounds in base 31 in the same order equals compares them, so equal
        // ranges hash alike.
        return ((firstRow * 31 + firstColumn) * 31 + lastRow) * 31 + lastColumn;
    }

    /**
     * A shallow copy is enough because every field is an int; the class implements Cloneable, so
     * the catch exists only for the checked exception.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

}
