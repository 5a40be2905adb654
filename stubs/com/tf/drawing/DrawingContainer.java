// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * The container of a sheet's drawing views (the view factory of a sheet pane).
 */
public interface DrawingContainer extends DrawingClient {
}
