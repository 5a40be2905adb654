package com.tf.cvcalc.view;

/**
 * The iteration layout of a sheet view: 0 normal, 1 the row headers select iteration rows, 2 the
 * column headers select iteration columns.
 */
public class LayoutModel {

    private int layoutType;

    public int getLayoutType() {
        return layoutType;
    }
}
