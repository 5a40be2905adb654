// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.font.FontRenderContext;

/**
 * The view of a text box.
 */
public class TextShapeView extends ShapeView {
    public TextShapeView(BasicShape shape, ParentView parent) {
        super(parent, shape);
    }

    /** Lays the text out with this context instead of the painting device's. */
    public void setFontRenderContext(FontRenderContext context) {
        fontContext = context;
    }
}
