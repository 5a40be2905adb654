package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.view.DropDownEditor;
import com.tf.cvcalc.view.EmbeddedChartView;

/**
 * Brings the controls up to date when another book or window becomes active.
 */
public class ControlState {
    public static final ControlState INSTANCE = new ControlState();

    /** The activated chart and the open autofilter list belong to the previous book: release them. */
    public void update() {
        EmbeddedChartView.releaseChart();
        DropDownEditor.dismissActive();
    }
}
