package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.view.print.PrintHelper;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * File > Page Setup: the page dialog; its format is kept for the next print and preview.
 */
public class PageSetupAction extends ViewAction {
    public static final PageSetupAction INSTANCE = new PageSetupAction("Page Setup...");

    public PageSetupAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        PrintHelper.pageSetup(getView().getBookWindow());
    }
}
