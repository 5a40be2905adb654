package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

/**
 * Window > Freeze Panes: freezes the rows above and the columns left of the active cell, from the
 * first row and column shown, or unfreezes when the panes are frozen.
 */
public class FreezePanesAction extends SelectionAction {
    public static final FreezePanesAction INSTANCE = new FreezePanesAction("Freeze Panes");

    public FreezePanesAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        SheetModel sheet = view.getActiveSheet();
        SelectionModel sel = sheet.getSelectionModel();
        if (sheet.isFrozen()) {
            sheet.setFrozen(0, 0);
            view.setSplitEnabled(false);
        } else {
            sheet.setFrozen(sel.getActiveRow(), sel.getActiveColumn());
            // The rows and columns shown up to the active cell stay; the lower right pane scrolls
            // on from the active cell.
            view.getSheetView(0).scrollToRow(sel.getActiveRow());
            view.getSheetView(0).scrollToColumn(sel.getActiveColumn());
            view.doLayout();
        }
    }
}
