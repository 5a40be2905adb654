// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A single shape: rectangle, ellipse, line, arrow, text box or picture, by its ShapeTypes type.
 */
public class BasicShape extends DrawingShape {
    public BasicShape(int shapeType) {
        super(shapeType);
    }
}
