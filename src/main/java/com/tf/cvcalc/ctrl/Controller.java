package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.FilterThread;

/**
 * The controller of the bound book window.
 */
public class Controller {
    public static final Controller instance = new Controller();

    /** Ready when a window with a workbook is bound and no file is being read. */
    public boolean isReady() {
        BookWindow window = ContextBinding.INSTANCE.getWindow();
        return window != null && window.getBook() != null && !FilterThread.isRunning();
    }
}
