// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing.util;

import com.tf.drawing.DrawingShape;

/**
 * Tests on shapes.
 */
public final class ShapeUtils {
    public static boolean isTextShape(DrawingShape shape) {
        return ShapeTypes.isTextType(shape.getShapeType());
    }
}
