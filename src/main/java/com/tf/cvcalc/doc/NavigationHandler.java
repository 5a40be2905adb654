package com.tf.cvcalc.doc;

/**
 * Answers the cell navigator's questions about a sheet: where a step or a jump lands and which
 * ranges a selection may take.
 */
public interface NavigationHandler {

    /** The next visible cell past the merge, forward or back, across (horizontal) or down. */
    CellPosition nextCell(boolean forward, boolean horizontal, int row, int col);

    /** The data edge a Ctrl+arrow jump reaches: a row if vertical, else a column. */
    int findEdge(boolean vertical, boolean forward, int row, int col);

    /** The data edge a Ctrl+Shift+arrow extension of range reaches. */
    int findExtendEdge(boolean vertical, boolean forward, int row, int col, CellRange range);

    CellPosition getLastCell();

    /** The row and column counts of the sheet. */
    CellPosition getLimits();

    /** True when range may not be selected. */
    boolean isRestricted(CellRange range);

    boolean canExtendToRowStart(int firstColumn, int firstRow, int lastRow);

    boolean canExtendToOrigin(int lastRow, int lastColumn);

    boolean canExtendToEnd(int firstRow, int firstColumn);

    /** The range select-all takes first at the cell, or null. */
    CellRange getSelectableRange(int row, int col);
}
