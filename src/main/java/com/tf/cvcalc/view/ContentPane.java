package com.tf.cvcalc.view;

import com.tf.drawing.ShapeModel;
import com.tf.drawing.ShapeView;
import com.tf.drawing.ViewContainer;

/**
 * Paints a drawing shape of the sheet.
 */
class ContentPane extends ShapeView {

    public ContentPane(SheetDrawingView owner, ViewContainer parent, ShapeModel shape) {
        super(parent, shape);
    }
}
