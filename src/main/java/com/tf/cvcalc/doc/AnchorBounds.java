/*
 * Exposes a CellAnchor's corners under start and end names: start is the top-left corner and end
 * the bottom-right, each value returned unchanged.
 */
package com.tf.cvcalc.doc;

/**
 * A CellAnchor under the start/end names HiddenStateUpdater uses.
 */
public class AnchorBounds extends CellAnchor {

    /**
     * Arguments follow CellAnchor's constructor order, so start maps to top and left, and end maps
     * to bottom and right.
     */
    public AnchorBounds(int startRow, int startRowOffset, int startColumn, int startColumnOffset,
            int endRow, int endRowOffset, int endColumn, int endColumnOffset) {
        super(startRow, startRowOffset, startColumn, startColumnOffset,
                endRow, endRowOffset, endColumn, endColumnOffset);
    }

    /**
     * Row and column getters return the cell index; the Offset getters return the position inside
     * that cell.
     */
    public int getStartRow() {
        return getTopRow();
    }

    public int getStartRowOffset() {
        return getTopOffset();
    }

    public int getStartColumn() {
        return getLeftColumn();
    }

    public int getStartColumnOffset() {
        return getLeftOffset();
    }

    public int getEndRow() {
        return getBottomRow();
    }

    public int getEndRowOffset() {
        return getBottomOffset();
    }

    public int getEndColumn() {
        return getRightColumn();
    }

    public int getEndColumnOffset() {
        return getRightOffset();
    }
}
