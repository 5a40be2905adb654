// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

/**
 * A text box view made by a graphic factory.
 */
public class TextGraphic extends TextShapeView {
    public TextGraphic(BasicShape shape, GraphicContainer container) {
        super(shape, container);
    }
}
