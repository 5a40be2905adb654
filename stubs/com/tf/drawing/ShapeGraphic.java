// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A shape as painted: its pixel bounds and how to paint it.
 */
public interface ShapeGraphic {
    Rectangle getBounds();

    void paint(Graphics g);
}
