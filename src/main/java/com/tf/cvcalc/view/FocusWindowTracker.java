package com.tf.cvcalc.view;

/**
 * Tells the book window that is active in the viewer application.
 */
public class FocusWindowTracker {

    private FocusWindowTracker() {
    }

    /** The active book window, or null when there is none. */
    public static BookWindow getActiveWindow() {
        return ((WindowManager) WindowManager.getViewer()).getActiveWindow();
    }
}
