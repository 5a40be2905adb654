/*
 * Builds a dialog over the book window's frame with a combo box of charset names, an OK button and
 * a Cancel button. Only OK stores the selected name; Cancel and closing the window leave
 * getEncoding null. When the dialog is modal, the caller shows it and reads getEncoding once
 * showing returns.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.chart.util.FrameUtil;

/**
 * Asks for the encoding of a text file that could not be decoded. getEncoding gives the choice,
 * or null when the dialog was cancelled.
 */
public class EncodingDialog extends JDialog {
    /**
     * The entries are the canonical names of every charset this runtime provides, in sorted order.
     */
    private final JComboBox encodings = new JComboBox(Charset.availableCharsets().keySet().toArray());

    private String encoding;

    public EncodingDialog(BookWindow parent, boolean modal, String fileName) {
        super(FrameUtil.getFrame(parent), "Encoding", modal);
        // The platform's default charset is offered first.
        encodings.setSelectedItem(Charset.defaultCharset().name());
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            encoding = (String) encodings.getSelectedItem();
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel("Choose the encoding of " + fileName + ":"), BorderLayout.NORTH);
        content.add(encodings, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter accepts the current entry as OK does.
        getRootPane().setDefaultButton(ok);
    }

    public String getEncoding() {
        return encoding;
    }
}
