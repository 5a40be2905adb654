// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A parent view that holds shape graphics.
 */
public interface GraphicContainer extends ParentView {
}
