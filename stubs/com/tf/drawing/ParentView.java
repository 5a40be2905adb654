// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A view container that is the parent of shape views: the sheet's drawing view or a group view.
 */
public interface ParentView extends ViewContainer {
}
