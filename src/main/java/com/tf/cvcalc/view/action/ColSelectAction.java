/*
 * Replaces the active range with one that spans every row, from row 0 to CellRange.MAX_ROW, over
 * the columns the active range already covers.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.action.selection.RangeChangeAction;

/**
 * Ctrl+Space: the active range grows to whole columns.
 */
public class ColSelectAction extends SelectionAction {
    public static final ColSelectAction INSTANCE = new ColSelectAction("ColSelectAction");

    public ColSelectAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        SheetModel sheet = view.getActiveSheet();
        CellRange r = sheet.getSelectionModel().getActiveRange();
        // Only the column bounds survive: an active range over columns 1 to 3 and rows 2 to 4
        // becomes columns 1 to 3 and rows 0 to MAX_ROW.
        RangeChangeAction.changeRange(sheet, sheet.getSelectionModel(),
                new CellRange(0, r.getFirstColumn(), CellRange.MAX_ROW, r.getLastColumn()));
    }
}
