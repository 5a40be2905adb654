/*
 * Closes each window the window manager holds, one after another, and then ends the JVM with
 * status 0.
 */
package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.view.WindowManager;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * File > Exit: closes every window and ends the program.
 */
public class ExitAction extends ViewAction {
    public static final ExitAction INSTANCE = new ExitAction("Exit");

    public ExitAction(String name) {
        super(name);
        inPreview = true;
    }

    public void actionPerformed(ActionEvent e) {
        WindowManager manager = (WindowManager) WindowManager.getViewer();
        // Always closes index 0; each close removes that window from the manager, so the count
        // falls until the loop ends.
        while (manager.documentCount() > 0) {
            CloseAction.close(manager.getWindow(0));
        }
        System.exit(0);
    }
}
