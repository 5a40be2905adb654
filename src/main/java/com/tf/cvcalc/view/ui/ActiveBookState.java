package com.tf.cvcalc.view.ui;

/**
 * The tools' dependence on the active workbook.
 */
public class ActiveBookState extends ToolState {
    public static final ActiveBookState INSTANCE = new ActiveBookState();
}
