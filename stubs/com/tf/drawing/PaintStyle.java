// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * A shape's fill and line.
 */
public final class PaintStyle {
    private final Color fill;
    private final Color line;
    private final float lineWidth;

    private PaintStyle(Color fill, Color line, float lineWidth) {
        this.fill = fill;
        this.line = line;
        this.lineWidth = lineWidth;
    }

    public static PaintStyle create(DrawingShape shape) {
        return new PaintStyle(shape.getFillColor(), shape.getLineColor(), shape.getLineWidth());
    }

    /** Fills the outline with the fill colour, if any; lines have no inside. */
    public void fill(Graphics2D g, Shape outline) {
        if (fill != null && !(outline instanceof Line2D)) {
            g.setColor(fill);
            g.fill(outline);
        }
    }

    /** Strokes the outline with the line colour, if any, the width scaled by the zoom. */
    public void draw(Graphics2D g, Shape outline, double zoom) {
        if (line != null) {
            g.setColor(line);
            g.setStroke(new BasicStroke((float) Math.max(1, lineWidth * zoom)));
            g.draw(outline);
        }
    }
}
