// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import com.tf.drawing.util.ShapeTypes;

/**
 * The view of a group: maps the children's frames onto the group's bounds and paints them in
 * order.
 */
public class GroupShapeView extends ShapeView implements ParentView {
    public GroupShapeView(GroupShape group, ParentView parent) {
        super(parent, group);
    }

    /** The pixel bounds of a child's frame, scaled from the group's space to its bounds. */
    public Rectangle getCellBounds(Anchor anchor) {
        ShapeFrame frame = (ShapeFrame) anchor;
        ShapeFrame space = ((GroupShape) shape).getSpace();
        Rectangle b = getBounds();
        double sx = space.width == 0 ? 0 : b.width / space.width;
        double sy = space.height == 0 ? 0 : b.height / space.height;
        int x = b.x + (int) Math.round((frame.x - space.x) * sx);
        int y = b.y + (int) Math.round((frame.y - space.y) * sy);
        return new Rectangle(x, y, (int) Math.round(frame.width * sx), (int) Math.round(frame.height * sy));
    }

    public double getZoomFactor() {
        return container.getZoomFactor();
    }

    protected void paintContent(Graphics2D g) {
        IShapeList children = ((GroupShape) shape).getShapes();
        for (int i = 0; i < children.getShapeCount(); i++) {
            DrawingShape child = children.getShape(i);
            ShapeView view;
            if (child instanceof GroupShape) {
                view = new GroupShapeView((GroupShape) child, this);
            } else if (ShapeTypes.isTextType(child.getShapeType())) {
                view = new TextShapeView((BasicShape) child, this);
            } else {
                view = new ShapeView(this, child);
            }
            view.paint(g);
        }
    }
}
