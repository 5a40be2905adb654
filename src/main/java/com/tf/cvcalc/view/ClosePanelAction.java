package com.tf.cvcalc.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action to close the current panel.
 * 
 */
class ClosePanelAction extends AbstractAction {

    /** The panel to close. */
    private final ActionHost owner;

    /**
     * Creates an action that closes the given panel.
     * 
     * @param owner the panel. not null.
     */
    ClosePanelAction(ActionHost owner) {
        super();
        this.owner = owner;
    }

    /**
     * Close the panel.
     * 
     * @param e the ActionEvent instance occurred.
     */
    public void actionPerformed(ActionEvent e) {
        // Only marks the owner closed; the event is ignored, so any source can trigger it.
        owner.setOpen(false);
    }
}
