// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * Marks a drawing view that paints embedded content of its own.
 */
public interface Paintable {
}
