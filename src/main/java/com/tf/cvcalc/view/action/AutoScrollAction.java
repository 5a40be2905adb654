package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tf.cvcalc.view.GridView;

/**
 * Fired by the auto-scroll timer while a drag is past a grid view's edge: scrolls that view by
 * the set deltas.
 */
public class AutoScrollAction implements ActionListener {
    public static final AutoScrollAction INSTANCE = new AutoScrollAction();

    private int rowDelta;
    private int columnDelta;
    private GridView gridView;

    private AutoScrollAction() {
    }

    public void setRowDelta(int rowDelta) {
        this.rowDelta = rowDelta;
    }

    public void setColumnDelta(int columnDelta) {
        this.columnDelta = columnDelta;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public int getRowDelta() {
        return rowDelta;
    }

    public int getColumnDelta() {
        return columnDelta;
    }

    /**
     * Positive while scrolling forward, negative backward.
     */
    public int getDirection() {
        return columnDelta != 0 ? columnDelta : rowDelta;
    }

    public void actionPerformed(ActionEvent e) {
        if (rowDelta != 0) {
            gridView.scrollRowsBy(rowDelta);
        }
        if (columnDelta != 0) {
            gridView.scrollColumnsBy(columnDelta);
        }
    }
}
