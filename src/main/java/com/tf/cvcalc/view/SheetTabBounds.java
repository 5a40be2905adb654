package com.tf.cvcalc.view;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The divider between the sheet tabs and the horizontal scroll bar. Dragging it sets the share of
 * the strip the tabs take.
 */
public class SheetTabBounds extends JComponent {

    private final BookView view;

    private float tabRatio = 0.6f;

    public SheetTabBounds(BookView view) {
        this.view = view;
        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        MouseAdapter dragger = new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                moveTo(getX() + e.getX());
            }
        };
        addMouseMotionListener(dragger);
    }

    /** The share of the tab and scroll bar strip that the tabs take, 0 to 1. */
    public float getTabRatio() {
        return tabRatio;
    }

    private void moveTo(int x) {
        int start = view.getSheetTab().getX();
        com.tf.cvcalc.view.ui.SheetScrollBar bar = view.getHScrollBars()[1];
        int strip = bar.getX() + bar.getWidth() - start;
        if (strip > 0) {
            tabRatio = Math.max(0f, Math.min(1f, (float) (x - start) / strip));
            view.getBookWindow().propertyChange(ViewEventNames.sheetCtrlTabBoundsKey);
        }
    }

    protected void paintComponent(Graphics g) {
        SplitControl.paintBox(this, g);
    }
}
