// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A group view made by a graphic factory; the container of its children's graphics.
 */
public class GroupGraphic extends GroupShapeView implements GraphicContainer {
    public GroupGraphic(GroupShape group, GraphicContainer container) {
        super(group, container);
    }
}
