// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.control;

import javax.swing.JMenuItem;

/**
 * A menu item, plain or bound to an action.
 */
public class CommonMenuItem extends JMenuItem {
    public CommonMenuItem() {
    }

    public CommonMenuItem(String text) {
        super(text);
    }
}
