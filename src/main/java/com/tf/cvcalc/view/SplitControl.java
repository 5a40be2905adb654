package com.tf.cvcalc.view;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.doc.SheetModel;

/**
 * A split box: the box above the vertical scroll bar (vertical) splits the rows, the box beside
 * the horizontal scroll bar the columns. Dragging it sets the split; dropping it where no second
 * pane is left removes the split.
 */
public class SplitControl extends JComponent {

    private final BookView view;

    private final boolean vertical;

    public SplitControl(BookView view, boolean vertical) {
        this.view = view;
        this.vertical = vertical;
        setCursor(Cursor.getPredefinedCursor(vertical ? Cursor.N_RESIZE_CURSOR : Cursor.E_RESIZE_CURSOR));
        MouseAdapter dragger = new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                dragTo(e);
            }

            public void mouseReleased(MouseEvent e) {
                drop();
            }
        };
        addMouseListener(dragger);
        addMouseMotionListener(dragger);
    }

    /** Moves the split to the mouse, given in the coordinates of the event's component. */
    void dragTo(MouseEvent e) {
        SheetModel sheet = view.getActiveSheet();
        if (sheet.isFrozen()) {
            return;
        }
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), view);
        if (vertical) {
            sheet.setVerticalSplitEnabled(true);
            sheet.setVerticalSplit(UnitConverter.fromPixel(Math.max(0, p.y)));
        } else {
            sheet.setHorizontalSplitEnabled(true);
            sheet.setHorizontalSplit(UnitConverter.fromPixel(Math.max(0, p.x)));
        }
        view.doLayout();
        view.repaint();
    }

    /** Removes a split that leaves no room for the upper-left or the second pane. */
    void drop() {
        SheetModel sheet = view.getActiveSheet();
        if (sheet.isFrozen()) {
            return;
        }
        SheetContainer main = view.getSheetView(3);
        if (vertical && (!view.getSheetView(2).isVisible() || main.getHeight() <= 0)) {
            sheet.setVerticalSplit(0);
        } else if (!vertical && (!view.getSheetView(1).isVisible() || main.getWidth() <= 0)) {
            sheet.setHorizontalSplit(0);
        }
        if (sheet.getHorizontalSplit() == 0 && sheet.getVerticalSplit() == 0) {
            view.setSplitEnabled(false);
        } else {
            view.doLayout();
            view.repaint();
        }
    }

    protected void paintComponent(Graphics g) {
        paintBox(this, g);
    }

    /** Paints the component as a raised box: the split boxes and the tab divider. */
    static void paintBox(JComponent c, Graphics g) {
        g.setColor(UIManager.getColor("control"));
        g.fill3DRect(0, 0, c.getWidth(), c.getHeight(), true);
    }
}
