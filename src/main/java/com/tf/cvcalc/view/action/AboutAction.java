/*
 * Shows a modal information dialog with the application's name and the VERSION constant, taking
 * the name from the window of the active sheet view.
 */
package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * Help > About: the application's name and version.
 */
public class AboutAction extends ViewAction {
    public static final AboutAction INSTANCE = new AboutAction("About");

    public static final String VERSION = "1.0";

    public AboutAction(String name) {
        super(name);
        // Sets inPreview, as the close and exit actions do; copy and find leave it unset.
        inPreview = true;
    }

    public void actionPerformed(ActionEvent e) {
        BookView view = getView();
        String name = view.getBookWindow().getApplicationName();
        // For an application named X, the title reads "About X" and the message has two lines: "X"
        // and "Version 1.0".
        JOptionPane.showMessageDialog(view, name + "\nVersion " + VERSION, "About " + name,
                JOptionPane.INFORMATION_MESSAGE);
    }
}
