package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.SheetContainer;
import com.tf.cvcalc.view.SheetView2;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * View > Zoom to Fit: the zoom at which the active range fills the active pane, 10 to 400%, with
 * the range scrolled to the pane's top-left.
 */
public class ZoomToFitAction extends ViewAction {
    public static final ZoomToFitAction INSTANCE = new ZoomToFitAction("Zoom to Fit");

    public ZoomToFitAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        SheetView2 view = getView();
        SheetModel sheet = view.getActiveSheet();
        CellRange r = sheet.getSelectionModel().getActiveRange();
        // Widths and heights are at the current zoom, so their ratio to the pane scales it. The
        // headers grow with the zoom and shrink the pane: a second pass fits the new pane.
        for (int pass = 0; pass < 2; pass++) {
            SheetContainer pane = view.getActiveSheetView();
            float fit = Math.min((float) pane.getWidth() / sheet.getColumnsWidth(r.getFirstColumn(), r.getLastColumn() + 1),
                    (float) pane.getHeight() / sheet.getRowsHeight(r.getFirstRow(), r.getLastRow() + 1));
            sheet.setZoom(Math.max(0.1f, Math.min(4f, sheet.getZoom() * fit)));
        }
        // The range fills the pane from its top-left cell.
        SheetContainer pane = view.getActiveSheetView();
        pane.scrollToRow(r.getFirstRow());
        pane.scrollToColumn(r.getFirstColumn());
    }
}
