package com.tf.cvcalc.view.action;

/**
 * View > Zoom Out: the next zoom step down, as the Ctrl+wheel takes it.
 */
public class ZoomOutAction extends ZoomInAction {
    public static final ZoomOutAction INSTANCE = new ZoomOutAction("Zoom Out");

    public ZoomOutAction(String name) {
        super(name, -1);
    }
}
