package com.tf.cvcalc.view.ui;

/**
 * The tools' dependence on the autofilters.
 */
public class FilterState extends ToolState {
    public static final FilterState INSTANCE = new FilterState();
}
