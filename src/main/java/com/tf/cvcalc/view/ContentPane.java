package com.tf.cvcalc.view;

import com.tf.common.awt.GraphicsUtils;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeModel;
import com.tf.drawing.ShapeRenderer;
import com.tf.drawing.ShapeView;
import com.tf.drawing.ViewContainer;
import com.tf.drawing.WarpRenderer;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints a drawing shape of the sheet and attaches a sheet view to shapes that embed an object.
 */
class ContentPane extends ShapeView {

    private final SheetView3 owner;

    public ContentPane(SheetView3 owner, ViewContainer parent, ShapeModel shape) {
        super(parent, shape);
        this.owner = owner;
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = GraphicsUtils.toGraphics2D(g);

        // don't draw this when shape is selected editing
        DrawingShape shape = getShape();
        // A shape that is currently selected is not painted here, and no sheet view is attached to
        // it.
        if (SheetView3.getSheetOf(owner).getSelectionHandler().findSelection(shape) != null) {
            return;
        } else if (shape.getEmbeddedObject() != null) {
            // A new SheetView is attached on every paint of a shape that embeds an object.
            setSheetView(new SheetView(this, false, owner, SheetView3.getSheetOf(owner).getRootView()));
        }
        super.paint(g2d);
    }

    private boolean shouldUseTransform() {
        return warpable && canvas.isTransformEnabled() && getRenderer().isWarped();
    }

    @Override
    protected void paintContent(Graphics2D g2d) {
        // shouldUseTransform calls getRenderer().isWarped(), so this null check must come first.
        if (getRenderer() == null) {
            return;
        }
        if (shouldUseTransform()) {// warp picture
            ((ShapeRenderer) new WarpRenderer(this)).render(g2d);
        } else {
            getRenderer().render(g2d);
        }
    }
}
