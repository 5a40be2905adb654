// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A drawing model that is a shape (DrawingShape).
 */
public interface ShapeModel extends DrawingModel {
}
