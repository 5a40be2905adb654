/*
 * When the active window is a BookWindowExt, its input mode number indexes the mode names, from 0
 * Ready to 3 Range, and the matching name goes into that window's status bar.
 */
package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.BookWindowExt;

/**
 * Shows the active window's input mode in its status bar.
 */
public class InputModeIndicator {
    public static final InputModeIndicator INSTANCE = new InputModeIndicator();

    private static final String[] MODES = { "Ready", "Edit", "Point", "Range" };

    public void update() {
        if (ActiveWindowState.INSTANCE.window instanceof BookWindowExt) {
            BookWindowExt window = (BookWindowExt) ActiveWindowState.INSTANCE.window;
            window.getStatusBar().setMode(MODES[window.getInputMode()]);
        }
    }
}
