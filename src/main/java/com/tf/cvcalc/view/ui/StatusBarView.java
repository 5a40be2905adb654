package com.tf.cvcalc.view.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import com.tf.cvcalc.ctrl.filter.PrintFilter;

/**
 * The status bar: the running print filter's progress on the left, the input mode on the right.
 */
public class StatusBarView extends JPanel {
    private final JLabel message = new JLabel(" ");

    private final JLabel mode = new JLabel();

    private Timer progress;

    public StatusBarView() {
        super(new BorderLayout());
        setName("StatusBar");
        mode.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        add(message, BorderLayout.CENTER);
        add(mode, BorderLayout.EAST);
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    }

    /** Shows the page the filter prints until clear is called. */
    public void setFilter(final PrintFilter filter) {
        clear();
        progress = new Timer(200, e -> message.setText("Printing page " + (filter.getPageIndex() + 1) + " of " + filter.getPageCount()));
        progress.setInitialDelay(0);
        progress.start();
    }

    public void clear() {
        if (progress != null) {
            progress.stop();
            progress = null;
        }
        message.setText(" ");
    }

    public void setMode(String text) {
        mode.setText(text);
    }
}
