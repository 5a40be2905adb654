// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * The selected part of a selectable drawing view.
 */
public interface Selection {
}
