package com.tf.cvcalc.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.doc.SheetModel;

/**
 * The layout manager of a BookView. A sheet without splits is laid out by SinglePaneLayout as one
 * pane, a split or frozen sheet by SplitPaneLayout.
 */
public class SheetViewLayout implements LayoutManager {

    private final SheetComponents components;

    private final SheetLayout singlePane = new SinglePaneLayout();

    private final SheetLayout splitPanes = new SplitPaneLayout();

    public SheetViewLayout(BookView view) {
        components = new SheetComponents(view);
    }

    public void addLayoutComponent(String name, Component comp) {
        components.put(name, comp);
    }

    public void removeLayoutComponent(Component comp) {
        components.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return parent.getSize();
    }

    public Dimension minimumLayoutSize(Container parent) {
        return parent.getSize();
    }

    public void layoutContainer(Container parent) {
        BookView view = components.view;
        if (!view.isLayoutEnabled() || view.getSheetBook() == null) {
            return;
        }
        SheetModel sheet = view.getActiveSheet();
        if (sheet.isFrozen()) {
            // A frozen sheet splits right of its frozen columns and below its frozen rows, shown
            // from the main pane's first column and row.
            boolean headers = sheet.isHeaderShown();
            SheetContainer main = view.getSheetView(3);
            int x = view.getInsets().left + (headers ? view.getRowHeaders()[1].getPreferredSize().width : 0)
                + sheet.getColumnsWidth(main.getColScroll(), sheet.getFrozenColumn());
            int y = view.getInsets().top + (headers ? HiddenStateUpdater.computeCellHeight(view) : 0)
                + sheet.getRowsHeight(main.getRowScroll(), sheet.getFrozenRow());
            sheet.setHorizontalSplit(sheet.getFrozenColumn() > 0 ? UnitConverter.fromPixel(x) : 0);
            sheet.setVerticalSplit(sheet.getFrozenRow() > 0 ? UnitConverter.fromPixel(y) : 0);
        }
        SheetLayout layout = sheet.getHorizontalSplit() == 0 && sheet.getVerticalSplit() == 0 ? singlePane : splitPanes;
        layout.updateVisibility(components);
        layout.layoutComponents(components);
        view.getScrollController().refreshScrollBars();
    }
}
