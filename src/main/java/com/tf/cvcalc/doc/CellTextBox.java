package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

/**
 * A cell comment: its cell, the sheet's comment drawing and the position of its text-box shape
 * (which holds the text) in that drawing.
 */
public class CellTextBox {
    private final int row;
    private final int column;
    private final IShapeList drawing;
    private final int index;

    public CellTextBox(int row, int column, IShapeList drawing, int index) {
        this.row = row;
        this.column = column;
        this.drawing = drawing;
        this.index = index;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** The text-box shape, or null when the drawing is not the one that holds it. */
    public DrawingShape getShape(IShapeList drawing) {
        return drawing == this.drawing ? drawing.getShape(index) : null;
    }
}
