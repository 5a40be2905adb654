/*
 * When the right mouse button is pressed, opens the owner's popup at the event's x and y; other
 * buttons are ignored.
 */
package com.tf.cvcalc.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class RightClickAdapter extends MouseAdapter
{
    private final ActionHost owner;

    RightClickAdapter(ActionHost owner)
    {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e)
    {
        if (SwingUtilities.isRightMouseButton(e))
        {
            owner.showPopup(e.getX(), e.getY());
        }
    }
}
