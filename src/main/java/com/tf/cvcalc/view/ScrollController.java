package com.tf.cvcalc.view;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.ui.SheetScrollBar;

/**
 * Joins the four scroll bars to the first rows and columns of the panes. A bar is found by its
 * type byte: 0 main horizontal, 1 sub horizontal, 2 sub vertical, 3 main vertical. The main bars
 * scroll the upper-left pane, the sub bars the lower and the right panes; with frozen panes every
 * bar scrolls the panes that are not frozen, on a sheet frozen on one axis the upper-left pane's
 * band along the other.
 */
public class ScrollController implements AdjustmentListener {

    private final BookView view;

    private final SheetScrollBar[] bars = new SheetScrollBar[4];

    /** Set while the bars are set from the panes, so that they do not scroll back. */
    private boolean refreshing;

    public ScrollController(BookView view, SheetScrollBar[] vBars, SheetScrollBar[] hBars) {
        this.view = view;
        bars[0] = hBars[1];
        bars[1] = hBars[0];
        bars[2] = vBars[0];
        bars[3] = vBars[1];
        for (int i = 0; i < 4; i++) {
            bars[i].addAdjustmentListener(this);
        }
    }

    public SheetScrollBar getScrollBar(int type) {
        return bars[type];
    }

    private SheetContainer paneOf(int type) {
        SheetContainer upperLeft = view.getSheetView(3);
        switch (type) {
        case 0:
            return upperLeft.isFrozen(true) ? view.getSheetView(1) : upperLeft;
        case 1:
            return view.getSheetView(1);
        case 2:
            return view.getSheetView(2);
        default:
            return upperLeft.isFrozen(false) ? view.getSheetView(2) : upperLeft;
        }
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (refreshing) {
            return;
        }
        for (int type = 0; type < 4; type++) {
            if (bars[type] == e.getAdjustable()) {
                if (type < 2) {
                    paneOf(type).scrollToColumn(e.getValue());
                } else {
                    paneOf(type).scrollToRow(e.getValue());
                }
            }
        }
        if (!e.getValueIsAdjusting()) {
            // A drag that ends lets the range shrink to the used cells again.
            refreshScrollBars();
        }
    }

    /** Sets each bar to the first row or column and the extent of its pane. */
    public void refreshScrollBars() {
        refreshing = true;
        try {
            for (int type = 0; type < 4; type++) {
                SheetContainer pane = paneOf(type);
                SheetModel sheet = view.getActiveSheet();
                int first, extent, min, used;
                if (type < 2) {
                    first = pane.getColScroll();
                    extent = pane.getVisibleColumnCount(pane.getWidth());
                    min = sheet.getFrozenColumn();
                    used = sheet.getLastColumn() + 1;
                } else {
                    first = pane.getRowScroll();
                    extent = pane.getVisibleRowCount(pane.getHeight());
                    min = sheet.getFrozenRow();
                    used = sheet.getLastRow() + 1;
                }
                extent = Math.max(1, extent);
                // The bar spans the used cells; scrolling past them grows it (SheetScrollBarModel).
                // While its thumb is dragged it keeps its range, so the thumb stays under the pointer.
                int max = Math.max(used, first + extent);
                if (bars[type].getValueIsAdjusting()) {
                    max = Math.max(max, bars[type].getMaximum());
                }
                bars[type].setValues(first, extent, min, max);
                bars[type].setBlockIncrement(extent);
            }
        } finally {
            refreshing = false;
        }
    }
}
