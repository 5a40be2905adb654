/*
 * A 6 by 6 box, painted like the split boxes, that passes each drag and release to both split
 * controls, so one gesture moves or clears the column and row splits together.
 */
package com.tf.cvcalc.view;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The box where the two split bars cross; dragging it moves both splits.
 */
public class SplitLayout extends JComponent {

    public SplitLayout(final SplitControl hSplit, final SplitControl vSplit) {
        setSize(6, 6);
        setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        MouseAdapter dragger = new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                hSplit.dragTo(e);
                vSplit.dragTo(e);
            }

            public void mouseReleased(MouseEvent e) {
                // The column drop runs first, so the row drop sees both results and turns split
                // mode off when both splits end at zero.
                hSplit.drop();
                vSplit.drop();
            }
        };
        addMouseListener(dragger);
        addMouseMotionListener(dragger);
    }

    protected void paintComponent(Graphics g) {
        SplitControl.paintBox(this, g);
    }
}
