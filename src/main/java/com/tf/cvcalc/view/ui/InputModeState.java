package com.tf.cvcalc.view.ui;

/**
 * The tools' dependence on the input mode.
 */
public class InputModeState extends ToolState {
    public static final InputModeState INSTANCE = new InputModeState();
}
