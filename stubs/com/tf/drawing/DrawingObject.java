// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * The members of a shape that callers outside the view use.
 */
public interface DrawingObject extends ShapeModel {
    int getShapeType();

    boolean isLocked();

    void setLocked(boolean locked);
}
