/*
 * Activates the sheet index from getPreviousVisibleSheetIndex, which takes no start index; on -1
 * nothing changes, and the SelectionAction base then repaints and fires a selection change.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

/**
 * Ctrl+PgUp: activates the previous visible sheet.
 */
public class PrevVisibleSheetAction extends SelectionAction {
    public static final PrevVisibleSheetAction INSTANCE = new PrevVisibleSheetAction("prevVisibleSheet");

    public PrevVisibleSheetAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        int index = view.getSheetBook().getPreviousVisibleSheetIndex();
        if (index != -1) {
            view.setActiveSheet(index);
        }
    }
}
