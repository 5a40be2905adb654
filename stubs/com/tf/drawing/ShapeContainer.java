// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * Holds shapes: a sheet (its top-level drawings) or a group.
 */
public interface ShapeContainer {
    IShapeList getShapes();
}
