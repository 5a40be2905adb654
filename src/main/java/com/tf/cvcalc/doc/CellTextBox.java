package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

/**
 * A cell comment: its cell and the position of its text-box shape (which holds the text) in the
 * sheet's comment drawing.
 */
public class CellTextBox {
    private final int row;
    private final int column;
    private final int index;

    public CellTextBox(int row, int column, int index) {
        this.row = row;
        this.column = column;
        this.index = index;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public DrawingShape getShape(IShapeList drawing) {
        return drawing.getShape(index);
    }
}
