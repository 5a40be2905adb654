package com.tf.cvcalc.view.ui;

import javax.swing.DefaultBoundedRangeModel;

/**
 * The model of a sheet scroll bar. In the normal layout a value set past the end grows the range, so
 * the sheet scrolls on beyond the used area; otherwise the value is kept within the range.
 */
public class SheetScrollBarModel extends DefaultBoundedRangeModel {
    private boolean normalLayoutEnabled = true;

    public SheetScrollBarModel(int value, int extent, int min, int max) {
        super(value, extent, min, max);
    }

    public void setNormalLayoutEnabled(boolean enabled) {
        normalLayoutEnabled = enabled;
    }

    public void setValue(int n) {
        if (normalLayoutEnabled && n + getExtent() > getMaximum()) {
            setRangeProperties(n, getExtent(), getMinimum(), n + getExtent(), getValueIsAdjusting());
        } else {
            super.setValue(n);
        }
    }
}
