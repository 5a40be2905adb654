// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.event.MouseEvent;

/**
 * A hit on a part of a drawing view: the code names the part, and a negative code is a miss,
 * which hits no view.
 */
public class HitResult extends ShapeHit {
    public HitResult(Object view, int code, MouseEvent event) {
        super(code < 0 ? null : view);
    }
}
