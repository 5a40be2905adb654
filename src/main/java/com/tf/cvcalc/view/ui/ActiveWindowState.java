package com.tf.cvcalc.view.ui;

/**
 * The tools' dependence on the active window.
 */
public class ActiveWindowState extends ToolState {
    public static final ActiveWindowState INSTANCE = new ActiveWindowState();
}
