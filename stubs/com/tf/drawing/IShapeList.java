// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of shapes; later shapes paint over earlier ones.
 */
public class IShapeList {
    private final List<DrawingShape> shapes = new ArrayList<>();

    public void addShape(DrawingShape shape) {
        shapes.add(shape);
    }

    public int getShapeCount() {
        return shapes.size();
    }

    public DrawingShape getShape(int index) {
        return shapes.get(index);
    }
}
