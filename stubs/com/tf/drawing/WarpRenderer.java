// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints a rotated or flipped shape: turns and mirrors the graphics about the shape's centre.
 */
public class WarpRenderer extends ViewPainter {
    public WarpRenderer(ShapeView view) {
        super(view);
    }

    public void render(Graphics2D g) {
        DrawingShape s = view.getShape();
        Rectangle r = view.getBounds();
        double cx = r.getCenterX();
        double cy = r.getCenterY();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.rotate(Math.toRadians(s.getRotation()), cx, cy);
        g2.translate(cx, cy);
        g2.scale(s.isFlipHorizontal() ? -1 : 1, s.isFlipVertical() ? -1 : 1);
        g2.translate(-cx, -cy);
        super.render(g2);
        g2.dispose();
    }
}
