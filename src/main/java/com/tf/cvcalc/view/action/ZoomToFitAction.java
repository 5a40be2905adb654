package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.SheetContainer;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * View > Zoom to Fit: the zoom at which the active range fills the active pane (on a frozen sheet
 * the panes), 10 to 400%, with the range scrolled to the pane's top-left.
 */
public class ZoomToFitAction extends ViewAction {
    public static final ZoomToFitAction INSTANCE = new ZoomToFitAction("Zoom to Fit");

    public ZoomToFitAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        BookView view = getView();
        SheetModel sheet = view.getActiveSheet();
        CellRange r = sheet.getSelectionModel().getActiveRange();
        for (int pass = 0; pass < 2; pass++) {
            sheet.setZoom(Math.max(0.1f, Math.min(4f, sheet.getZoom() * fit(view, r))));
        }
        // Rows and columns round their sizes and the headers their fonts, so the whole
        // percentages next to the estimate are tried: the zoom is the largest at which the range
        // is inside the pane, and fitting again keeps it.
        int percent = Math.round(sheet.getZoom() * 100);
        while (percent < 400 && fitsAt(view, r, percent + 1)) {
            percent++;
        }
        while (percent > 10 && !fitsAt(view, r, percent)) {
            percent--;
        }
        sheet.setZoom(percent / 100f);
        // The range fills the pane from its top-left cell.
        SheetContainer pane = scrollingPane(view);
        pane.scrollToRow(Math.max(r.getFirstRow(), sheet.getFrozenRow()));
        pane.scrollToColumn(Math.max(r.getFirstColumn(), sheet.getFrozenColumn()));
    }

    /**
     * The active pane; on a frozen sheet the pane that scrolls, whichever cell is active, since
     * the frozen rows and columns always show left of and above it.
     */
    private static SheetContainer scrollingPane(BookView view) {
        SheetModel sheet = view.getActiveSheet();
        if (!sheet.isFrozen()) {
            return view.getActiveSheetView();
        }
        return view.getSheetView((sheet.getFrozenRow() == 0 ? 1 : 0) | (sheet.getFrozenColumn() == 0 ? 2 : 0));
    }

    private static boolean fitsAt(BookView view, CellRange r, int percent) {
        view.getActiveSheet().setZoom(percent / 100f);
        return fit(view, r) >= 1;
    }

    /**
     * The zoom factor at which the range would fill the pane that it scrolls into. Widths and
     * heights are at the current zoom, so their ratio to the pane scales it. The headers and any
     * frozen rows and columns left of and above the pane grow with the zoom as well and take the
     * pane's room: the range and they share the space from the view's edge, and the frozen cells
     * that the range holds count once, with them.
     */
    private static float fit(BookView view, CellRange r) {
        SheetModel sheet = view.getActiveSheet();
        SheetContainer pane = scrollingPane(view);
        int left = pane.getX() - view.getInsets().left;
        int above = pane.getY() - view.getInsets().top;
        return Math.min((float) (left + pane.getWidth())
                / (left + sheet.getColumnsWidth(Math.max(r.getFirstColumn(), sheet.getFrozenColumn()), r.getLastColumn() + 1)),
                (float) (above + pane.getHeight())
                / (above + sheet.getRowsHeight(Math.max(r.getFirstRow(), sheet.getFrozenRow()), r.getLastRow() + 1)));
    }
}
