// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * Makes the graphic that paints a shape.
 */
public interface ShapeRenderer {
    ShapeGraphic createRenderer(DrawingShape shape);
}
