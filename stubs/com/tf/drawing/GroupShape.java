// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import com.tf.drawing.util.ShapeTypes;

/**
 * A group of shapes. The children are anchored by ShapeFrames in the group's own space, which
 * the group maps onto its own bounds.
 */
public class GroupShape extends DrawingShape implements ShapeContainer {
    private final IShapeList shapes = new IShapeList();
    private final ShapeFrame space;

    /** @param space the rectangle of the children's coordinate space that the group covers */
    public GroupShape(ShapeFrame space) {
        super(ShapeTypes.GROUP);
        this.space = space;
    }

    public ShapeFrame getSpace() {
        return space;
    }

    public void addShape(DrawingShape child) {
        child.setContainer(this);
        shapes.addShape(child);
    }

    public IShapeList getShapes() {
        return shapes;
    }
}
