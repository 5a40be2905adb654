package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingObject;
import com.tf.drawing.IShapeList;

/**
 * A sheet's record of one drawing: its position in the sheet's shape list (-1 for none) and the
 * cells it covers.
 */
public class ShapeEntry {
    private final int index;
    private final CellRange range;

    public ShapeEntry(int index, CellRange range) {
        this.index = index;
        this.range = range;
    }

    public CellRange getRange() {
        return range;
    }

    public boolean hasShape() {
        return index >= 0;
    }

    public DrawingObject getShape(IShapeList shapes) {
        return shapes.getShape(index);
    }
}
