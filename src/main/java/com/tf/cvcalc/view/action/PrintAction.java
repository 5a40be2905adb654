package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.view.print.PrintHelper;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * File > Print: checks the print service and the contents, then prints the active sheet
 * (PrintHelper does both).
 */
public class PrintAction extends ViewAction {
    public static final PrintAction INSTANCE = new PrintAction("Print...");

    public PrintAction(String name) {
        super(name);
        inPreview = true;
    }

    public void actionPerformed(ActionEvent e) {
        PrintHelper.print(getView().getBookWindow());
    }
}
