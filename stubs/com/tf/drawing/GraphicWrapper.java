// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Passes a graphic on under another owner.
 */
public class GraphicWrapper implements ShapeGraphic {
    private final ShapeGraphic source;

    public GraphicWrapper(ShapeGraphic source) {
        this.source = source;
    }

    public Rectangle getBounds() {
        return source.getBounds();
    }

    public void paint(Graphics g) {
        source.paint(g);
    }
}
