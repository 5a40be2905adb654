// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * Where a shape sits. A sheet shape's anchor is a cell anchor (CellMetrics), resolved to pixels
 * by the view it is painted in; a shape inside a group has a ShapeFrame in the group's space.
 */
public interface Anchor {
}
