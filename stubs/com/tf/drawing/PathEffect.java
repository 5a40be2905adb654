// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import com.tf.drawing.util.ShapeTypes;

/**
 * The geometry of a shape type: its outline fitted to given bounds. Types without their own
 * geometry are rectangles.
 */
public final class PathEffect {
    /** A right block arrow in the unit square, as x, y pairs. */
    private static final double[] ARROW = {0, .25, .6, .25, .6, 0, 1, .5, .6, 1, .6, .75, 0, .75};

    private final int type;

    private PathEffect(int type) {
        this.type = type;
    }

    public static PathEffect forType(int shapeType) {
        return new PathEffect(shapeType);
    }

    public Shape createPath(Rectangle r) {
        switch (type) {
        case ShapeTypes.ELLIPSE:
            return new Ellipse2D.Double(r.x, r.y, r.width, r.height);
        case ShapeTypes.ROUND_RECTANGLE:
            int arc = Math.min(r.width, r.height) / 3;
            return new RoundRectangle2D.Double(r.x, r.y, r.width, r.height, arc, arc);
        case ShapeTypes.LINE:
        case ShapeTypes.STRAIGHT_CONNECTOR:
            return new Line2D.Double(r.x, r.y, r.x + r.width, r.y + r.height);
        case ShapeTypes.RIGHT_ARROW:
        case ShapeTypes.LEFT_ARROW:
        case ShapeTypes.UP_ARROW:
        case ShapeTypes.DOWN_ARROW:
            return createArrow(r);
        default:
            return new Rectangle(r);
        }
    }

    /** The right arrow mirrored (left) or with its axes swapped (down, and mirrored for up). */
    private Shape createArrow(Rectangle r) {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < ARROW.length; i += 2) {
            double u = ARROW[i];
            double v = ARROW[i + 1];
            double x = type == ShapeTypes.LEFT_ARROW ? 1 - u : type == ShapeTypes.RIGHT_ARROW ? u : v;
            double y = type == ShapeTypes.DOWN_ARROW ? u : type == ShapeTypes.UP_ARROW ? 1 - u : v;
            if (i == 0) {
                path.moveTo(r.x + x * r.width, r.y + y * r.height);
            } else {
                path.lineTo(r.x + x * r.width, r.y + y * r.height);
            }
        }
        path.closePath();
        return path;
    }
}
