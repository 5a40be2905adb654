package com.tf.cvcalc.doc;

/**
 * The selection of a sheet: ranges, the active range and the active cell inside it. A new
 * selection holds no range (a list of ranges to build); a sheet starts with the cell A1.
 */
public class SelectionModel implements Cloneable {

    private RangeList ranges = new RangeList();
    private int activeRangeIndex;
    private int activeRow;
    private int activeColumn;
    /** The merged ranges of the sheet holding this selection (set by the sheet), or null. */
    private MergedCells mergedCells;

    public int getRangeCount() {
        return ranges.size();
    }

    public CellRange getRange(int index) {
        return ranges.get(index);
    }

    public CellRange[] getRanges() {
        return ranges.toArray();
    }

    public int getActiveRangeIndex() {
        return activeRangeIndex;
    }

    public void setActiveRangeIndex(int index) {
        activeRangeIndex = index;
    }

    public CellRange getActiveRange() {
        return ranges.get(activeRangeIndex);
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    /** Moves the active cell and keeps the ranges. */
    public void setActiveCell(int row, int column) {
        activeRow = row;
        activeColumn = column;
    }

    /**
     * Makes the selection the single given cell; a cell of a merged range of the sheet selects
     * that range with its top-left cell active.
     */
    public void selectCell(int row, int column) {
        CellRange merged = mergedCells == null ? null : mergedCells.getMergedRangeAt(row, column);
        if (merged != null) {
            row = merged.getFirstRow();
            column = merged.getFirstColumn();
        }
        ranges.clear();
        ranges.add(merged != null ? (CellRange) merged.clone() : new CellRange(row, column, row, column));
        activeRangeIndex = 0;
        setActiveCell(row, column);
    }

    void setMergedCells(MergedCells mergedCells) {
        this.mergedCells = mergedCells;
    }

    /** Replaces the active range with a copy of range; the active cell stays. */
    public void setRange(CellRange range) {
        ranges.set(activeRangeIndex, (CellRange) range.clone());
    }

    public void selectRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        setRange(new CellRange(firstRow, firstColumn, lastRow, lastColumn));
    }

    /** Adds a copy of range and makes it the active range; the active cell stays. */
    public void add(CellRange range) {
        ranges.add((CellRange) range.clone());
        activeRangeIndex = ranges.size() - 1;
    }

    /** The row of the active range's corner opposite the active cell. */
    public int getLeadRow() {
        CellRange r = getActiveRange();
        return activeRow == r.getFirstRow() ? r.getLastRow() : r.getFirstRow();
    }

    /** The column of the active range's corner opposite the active cell. */
    public int getLeadColumn() {
        CellRange r = getActiveRange();
        return activeColumn == r.getFirstColumn() ? r.getLastColumn() : r.getFirstColumn();
    }

    /** Sets the columns of the active range to span the active column and column. */
    public void extendTo(int column) {
        CellRange r = getActiveRange();
        r.setFirstColumn(Math.min(activeColumn, column));
        r.setLastColumn(Math.max(activeColumn, column));
    }

    /** Sets the rows of the active range to span the active row and row. */
    public void extendToRow(int row) {
        CellRange r = getActiveRange();
        r.setFirstRow(Math.min(activeRow, row));
        r.setLastRow(Math.max(activeRow, row));
    }

    public boolean isColumnSelected(int column) {
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).containsColumn(column)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRowSelected(int row) {
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).containsRow(row)) {
                return true;
            }
        }
        return false;
    }

    /** True when the selection is one single cell, which shows no highlight. */
    public boolean isHighlightSuppressed() {
        return ranges.size() == 1 && getActiveRange().isSingleRow() && getActiveRange().isSingleColumn();
    }

    public Object clone() {
        try {
            SelectionModel copy = (SelectionModel) super.clone();
            copy.ranges = new RangeList();
            for (int i = 0; i < ranges.size(); i++) {
                copy.ranges.add((CellRange) ranges.get(i).clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
