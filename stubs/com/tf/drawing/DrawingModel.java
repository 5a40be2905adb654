// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A model a drawing view shows.
 */
public interface DrawingModel {
}
