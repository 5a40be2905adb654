// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A drawing view that may hold a selection.
 */
public interface Selectable {
}
