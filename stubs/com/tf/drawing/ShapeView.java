// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;

import com.tf.common.awt.GraphicsUtils;

/**
 * Paints one shape at the bounds its container gives its anchor.
 */
public class ShapeView implements ShapeGraphic {
    protected final ViewContainer container;
    protected final DrawingShape shape;
    /** The context text is laid out with; null for the painting device's own. */
    FontRenderContext fontContext;

    /** @param shape a DrawingShape */
    public ShapeView(ViewContainer container, ShapeModel shape) {
        this.container = container;
        this.shape = (DrawingShape) shape;
    }

    public DrawingShape getShape() {
        return shape;
    }

    public Rectangle getBounds() {
        return container.getCellBounds(shape.getAnchor());
    }

    /** The shape's geometry at its bounds. */
    public Shape getOutline() {
        return PathEffect.forType(shape.getShapeType()).createPath(getBounds());
    }

    public void paint(Graphics g) {
        if (shape.isVisible()) {
            paintContent(GraphicsUtils.toGraphics2D(g));
        }
    }

    /** Paints through the renderer; rotated or flipped shapes through a WarpRenderer. */
    protected void paintContent(Graphics2D g) {
        ViewPainter painter = getRenderer();
        (painter.isWarped() ? new WarpRenderer(this) : painter).render(g);
    }

    public ViewPainter getRenderer() {
        return new ViewPainter(this);
    }
}
