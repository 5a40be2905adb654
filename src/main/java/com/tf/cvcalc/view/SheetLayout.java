package com.tf.cvcalc.view;

import javax.swing.JComponent;

import com.tf.cvcalc.doc.SheetModel;

/**
 * Lays out the components of a BookView; SinglePaneLayout for one pane, SplitPaneLayout with splits.
 */
class SheetLayout {

    boolean leftToRight = true;

    void layoutComponents(SheetComponents comps) {
        leftToRight = comps.view.getComponentOrientation().isLeftToRight();
    }

    /** Shows the headers and the corner when the sheet shows headers. */
    protected void updateVisibility(SheetComponents comps) {
        boolean headers = showsHeaders(comps.view.getActiveSheet());
        comps.getComponent("MAIN_ROW_HEADER").setVisible(headers);
        comps.getComponent("MAIN_COL_HEADER").setVisible(headers);
        comps.getComponent("SHEET_INDEX").setVisible(headers);
    }

    boolean showsHeaders(SheetModel sheet) {
        return sheet.isHeaderShown();
    }

    int getComponentWidth(JComponent c) {
        return c.getPreferredSize().width;
    }

    int getComponentHeight(JComponent c) {
        return c.getPreferredSize().height;
    }

    /** The height, or 0 when hidden. */
    int getTabHeight(JComponent c) {
        return c.isVisible() ? c.getHeight() : 0;
    }
}
