// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A component that shows drawing views.
 */
public interface DrawingClient extends GraphicContainer {
}
