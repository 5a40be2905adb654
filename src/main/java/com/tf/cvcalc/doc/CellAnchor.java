/*
 * Holds, unchangeably, the two corner cells of a drawing and its offset inside each corner cell;
 * the getters return the values exactly as they were passed in.
 */
package com.tf.cvcalc.doc;

/**
 * The cells a drawing spans: top-left and bottom-right cell, each with an offset inside the cell
 * in sheet units.
 */
public class CellAnchor {
    /**
     * Each offset is counted from the edge of its own corner cell, not from the sheet's origin.
     */
    private final int topRow, topOffset, leftColumn, leftOffset;
    private final int bottomRow, bottomOffset, rightColumn, rightOffset;

    /**
     * Values are stored as given, with no check that the bottom-right corner does not come before
     * the top-left one.
     */
    public CellAnchor(int topRow, int topOffset, int leftColumn, int leftOffset,
            int bottomRow, int bottomOffset, int rightColumn, int rightOffset) {
        this.topRow = topRow;
        this.topOffset = topOffset;
        this.leftColumn = leftColumn;
        this.leftOffset = leftOffset;
        this.bottomRow = bottomRow;
        this.bottomOffset = bottomOffset;
        this.rightColumn = rightColumn;
        this.rightOffset = rightOffset;
    }

    public int getTopRow() {
        return topRow;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getLeftColumn() {
        return leftColumn;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getBottomRow() {
        return bottomRow;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public int getRightColumn() {
        return rightColumn;
    }

    public int getRightOffset() {
        return rightOffset;
    }
}
