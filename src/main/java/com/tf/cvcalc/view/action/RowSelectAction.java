/*
 * Replaces the active range with one spanning the same rows from column 0 to CellRange.MAX_COLUMN
 * and applies it through RangeChangeAction.changeRange; for example, a range over rows 3 to 5 in
 * columns 2 to 4 becomes rows 3 to 5 across every column.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.action.selection.RangeChangeAction;

/**
 * Shift+Space: the active range grows to whole rows.
 */
public class RowSelectAction extends SelectionAction {
    public static final RowSelectAction INSTANCE = new RowSelectAction("RowSelectAction");

    public RowSelectAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        SheetModel sheet = view.getActiveSheet();
        CellRange r = sheet.getSelectionModel().getActiveRange();
        RangeChangeAction.changeRange(sheet, sheet.getSelectionModel(),
                new CellRange(r.getFirstRow(), 0, r.getLastRow(), CellRange.MAX_COLUMN));
    }
}
