// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * The result of a hit test: the view hit, or null when the point missed.
 */
public class ShapeHit {
    private final Object view;

    public ShapeHit(Object view) {
        this.view = view;
    }

    public Object getView() {
        return view;
    }
}
