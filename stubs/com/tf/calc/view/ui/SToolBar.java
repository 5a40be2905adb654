// Stands in for the maker's spreadsheet editor (com.tf.calc); written for this viewer from its callers.
package com.tf.calc.view.ui;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * A named tool bar of action buttons and action-bound components.
 */
public class SToolBar extends JToolBar {
    /** addAction style: a button showing the icon only (the name shows where there is no icon). */
    public static final int ICON_ONLY = 1;

    public SToolBar(String name) {
        super(name);
        setFloatable(false);
    }

    /** Adds a button for the action; ICON_ONLY shows the icon only, any other style the name too. */
    public JButton addAction(int style, Action action) {
        JButton button = add(action);
        button.setHideActionText(style == ICON_ONLY && action.getValue(Action.SMALL_ICON) != null);
        button.setFocusable(false);
        return button;
    }

    /** Adds a component that works for the action; it is enabled while the action is. */
    public void addComponent(Action action, JComponent component) {
        component.setEnabled(action.isEnabled());
        action.addPropertyChangeListener(e -> {
            if ("enabled".equals(e.getPropertyName())) {
                component.setEnabled(action.isEnabled());
            }
        });
        add(component);
    }
}
