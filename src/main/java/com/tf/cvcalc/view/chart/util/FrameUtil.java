package com.tf.cvcalc.view.chart.util;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

import com.tf.cvcalc.view.BookWindow;

/**
 * Frame lookups for book windows.
 */
public class FrameUtil {
    /** Returns the frame of the window, or null for none. */
    public static Frame getFrame(BookWindow window) {
        return window instanceof Component ? JOptionPane.getFrameForComponent((Component) window) : null;
    }
}
