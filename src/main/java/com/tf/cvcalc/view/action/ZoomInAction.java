package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.WheelHandler;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * View > Zoom In: the next zoom step up, as the Ctrl+wheel takes it.
 */
public class ZoomInAction extends ViewAction {
    public static final ZoomInAction INSTANCE = new ZoomInAction("Zoom In", 1);

    private final int direction;

    protected ZoomInAction(String name, int direction) {
        super(name);
        this.direction = direction;
    }

    /** Runnable below 400% (zooming in) or above 10% (zooming out). */
    protected boolean isRunnable() {
        if (!super.isRunnable()) {
            return false;
        }
        float zoom = getView().getActiveSheet().getZoom();
        return direction > 0 ? zoom < 4f : zoom > 0.1f;
    }

    public void actionPerformed(ActionEvent e) {
        SheetModel sheet = getView().getActiveSheet();
        sheet.setZoom(WheelHandler.snapZoom(sheet.getZoom() * 100, direction) / 100);
    }
}
