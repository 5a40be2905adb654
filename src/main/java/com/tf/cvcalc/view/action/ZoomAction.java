package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * View > Zoom: asks for a percentage, 10 to 400.
 */
public class ZoomAction extends ViewAction {
    public static final ZoomAction INSTANCE = new ZoomAction("Zoom...");

    public ZoomAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        BookView view = getView();
        Object percent = JOptionPane.showInputDialog(view, "Zoom (10 - 400 %):", "Zoom",
                JOptionPane.QUESTION_MESSAGE, null, null, Math.round(view.getActiveSheet().getZoom() * 100));
        if (percent != null) {
            setZoom(view, percent.toString());
        }
    }

    /**
     * Sets the active sheet's zoom to a percentage such as "75" or "75%"; other text is ignored.
     */
    static void setZoom(BookView view, String percent) {
        try {
            int zoom = Integer.parseInt(percent.replace("%", "").trim());
            view.getActiveSheet().setZoom(Math.max(10, Math.min(400, zoom)) / 100f);
        } catch (NumberFormatException ex) {
            // not a number: the zoom stays
        }
    }
}
