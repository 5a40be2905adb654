package com.tf.cvcalc.view;

import com.tf.drawing.BasicShape;
import com.tf.drawing.GraphicContainer;

/**
 * The graphic of a plain shape of a pane: painted by the pane's drawing host at its anchor.
 */
class ShapeGraphicView extends ContentPane {

    ShapeGraphicView(BasicShape shape, GraphicContainer container, SheetContainer viewContext) {
        super(viewContext.getDrawings(), viewContext.getDrawings(), shape);
    }
}
