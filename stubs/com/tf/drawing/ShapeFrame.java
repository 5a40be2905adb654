// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle in a group's own coordinate space: the anchor of a shape inside a group, and the
 * space a group maps onto its bounds.
 */
public class ShapeFrame extends Rectangle2D.Double implements Anchor {
    public ShapeFrame(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}
