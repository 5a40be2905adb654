/*
 * Switches the book window into preview mode, passing null as the second argument, only when
 * checkPrintService(false) returns true; otherwise the action does nothing.
 */
package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * File > Print Preview: shows the active sheet's pages.
 */
public class PrintPreviewAction extends ViewAction {
    public static final PrintPreviewAction INSTANCE = new PrintPreviewAction("Print Preview");

    public PrintPreviewAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        BookView view = getView();
        if (view.checkPrintService(false)) {
            view.getBookWindow().setPreviewMode(true, null);
        }
    }
}
