package com.tf.cvcalc.view.ui;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A toolbar combo box run by its action: the items are the action's "items" value and the shown
 * item its "selectedItem" value, listed or not; a choice runs the action with this box as the
 * source.
 */
public class ToolBarComboBox extends JComboBox {
    private boolean updating;

    private String prototypeText = "";

    /** Sizes the box to hold the given text next to the widest item. */
    public void setPrototypeText(String text) {
        prototypeText = text;
    }

    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        if (a != null && a.getValue("items") != null) {
            Object[] items = (Object[]) a.getValue("items");
            String widest = "";
            for (Object item : items) {
                widest = item.toString().length() > widest.length() ? item.toString() : widest;
            }
            setModel(new DefaultComboBoxModel(items));
            setPrototypeDisplayValue(widest + prototypeText);
            if (isMaximumSizeSet()) {
                setMaximumSize(getMinimumSize());
            }
            showSelected(a.getValue("selectedItem"));
        }
    }

    protected void actionPropertyChanged(Action action, String propertyName) {
        if ("selectedItem".equals(propertyName)) {
            showSelected(action.getValue("selectedItem"));
        } else {
            super.actionPropertyChanged(action, propertyName);
        }
    }

    private void showSelected(Object item) {
        updating = true;
        getModel().setSelectedItem(item);
        updating = false;
    }

    protected void fireActionEvent() {
        if (!updating) {
            super.fireActionEvent();
        }
    }
}
