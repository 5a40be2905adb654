// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * A view of a shape with content of its own (a chart, a drop-down button) in a sheet pane's
 * drawing container. Subclasses paint the content in paintOverlay and take mouse input in
 * forwardMouseEvent.
 */
public class DrawingView extends ShapeView {
    public DrawingView(DrawingShape shape, DrawingContainer container) {
        super(container, shape);
    }

    public DrawingContainer getContainer() {
        return (DrawingContainer) container;
    }

    protected void paintContent(Graphics2D g) {
        paintEmbedded(g);
    }

    public void paintEmbedded(Graphics g) {
        paintOverlay(g);
    }

    /** Paints the content; nothing here. */
    public void paintOverlay(Graphics g) {
    }

    /** A hit (code 0) when the event lies in the view's bounds, else a miss. */
    public HitResult hitTest(MouseEvent e) {
        return getBounds().contains(e.getPoint()) ? new HitResult(this, 0, e) : new HitResult(null, -1, e);
    }

    /** Takes a mouse event meant for the content; nothing here. */
    public void forwardMouseEvent(MouseEvent e) {
    }
}
