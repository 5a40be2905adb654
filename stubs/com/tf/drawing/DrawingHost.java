// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A component that hosts a sheet's drawings.
 */
public interface DrawingHost {
}
