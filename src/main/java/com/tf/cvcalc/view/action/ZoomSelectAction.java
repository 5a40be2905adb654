package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

import com.tf.cvcalc.view.ui.ViewAction;

/**
 * The toolbar's zoom combo: its items are the percentages; a choice sets the zoom.
 */
public class ZoomSelectAction extends ViewAction {
    public static final ZoomSelectAction INSTANCE = new ZoomSelectAction("Zoom");

    public ZoomSelectAction(String name) {
        super(name);
        putValue("items", new Object[] { "400%", "200%", "150%", "100%", "75%", "50%", "25%", "10%" });
    }

    /** Also shows the active sheet's zoom in the combo. */
    public void update() {
        super.update();
        if (getView() != null) {
            putValue("selectedItem", Math.round(getView().getActiveSheet().getZoom() * 100) + "%");
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object item = ((JComboBox) e.getSource()).getSelectedItem();
        if (item != null) {
            ZoomAction.setZoom(getView(), item.toString());
        }
    }
}
