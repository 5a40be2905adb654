/*
 * Reads the help.txt resource beside this class as UTF-8 and shows it in a read-only monospaced
 * text area, scrollable inside a plain message dialog over the view.
 */
package com.tf.cvcalc.view.action;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.tf.cvcalc.view.ui.ViewAction;

/**
 * Help > Help: the viewer's menus and keys, read from help.txt next to this class.
 */
public class HelpAction extends ViewAction {
    public static final HelpAction INSTANCE = new HelpAction("Help");

    public HelpAction(String name) {
        super(name);
        inPreview = true;
    }

    public void actionPerformed(ActionEvent e) {
        String help;
        try (InputStream in = HelpAction.class.getResourceAsStream("help.txt")) {
            help = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            // If reading fails, the exception message becomes the dialog text, so the dialog still
            // opens.
            help = ex.getMessage();
        }
        JTextArea area = new JTextArea(help, 24, 60);
        area.setEditable(false);
        // Keeps the area's default font size and only swaps the family to monospaced.
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, area.getFont().getSize()));
        JOptionPane.showMessageDialog(getView(), new JScrollPane(area), "Help", JOptionPane.PLAIN_MESSAGE);
    }
}
