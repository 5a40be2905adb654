// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.control;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Modal message dialogs; the type is a JOptionPane message type.
 */
public final class MessageBox {
    public static void showMessage(Component parent, String message, String title, int type) {
        JOptionPane.showMessageDialog(parent, message, title, type);
    }

    /** Asks yes or no; returns JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION. */
    public static int showConfirmDialog(Component parent, String message, String title, int type) {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION, type);
    }

    /** Asks with the given JOptionPane option type; returns the option chosen. */
    public static int showOptionDialog(Component parent, String message, String title, int type, int options) {
        return JOptionPane.showConfirmDialog(parent, message, title, options, type);
    }
}
