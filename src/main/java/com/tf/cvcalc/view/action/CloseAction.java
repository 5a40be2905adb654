package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.WindowManager;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * File > Close (Ctrl+W, Ctrl+F4): closes the window.
 */
public class CloseAction extends ViewAction {
    public static final CloseAction INSTANCE = new CloseAction("Close");

    public CloseAction(String name) {
        super(name);
        inPreview = true;
    }

    public void actionPerformed(ActionEvent e) {
        // The frame's close button sends the frame itself.
        close(e.getSource() instanceof BookWindow ? (BookWindow) e.getSource() : getView().getBookWindow());
    }

    /**
     * Detaches the window from the WindowManager and disposes of it.
     */
    public static void close(BookWindow window) {
        ((WindowManager) WindowManager.getViewer()).removeWindow(window);
        window.dispose();
    }
}
