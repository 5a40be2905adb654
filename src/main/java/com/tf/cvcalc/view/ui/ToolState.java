package com.tf.cvcalc.view.ui;

import javax.swing.SwingUtilities;

import com.tf.cvcalc.view.BookWindow;

/**
 * A state the tools depend on. When it changes, refresh enables each ViewAction exactly when it
 * can run.
 */
public class ToolState {
    public static ToolState current = new ToolState();

    protected BookWindow window;

    public void setBookWindow(BookWindow window) {
        this.window = window;
    }

    public void update() {
        refresh();
    }

    public void refresh() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::refresh);
            return;
        }
        for (ViewAction action : ViewAction.actions) {
            action.update();
        }
    }
}
