/*
 * Activates the sheet whose index getNextVisibleSheetIndex returns when asked to search from the
 * index after the active sheet; the SelectionAction base then repaints and fires a selection
 * change.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

/**
 * Ctrl+PgDn: activates the next visible sheet.
 */
public class NextVisibleSheetAction extends SelectionAction {
    public static final NextVisibleSheetAction INSTANCE = new NextVisibleSheetAction("nextVisibleSheet");

    public NextVisibleSheetAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        Workbook book = view.getSheetBook();
        int index = book.getNextVisibleSheetIndex(book.getActiveSheetIndex() + 1);
        // On -1 nothing is activated and the current sheet stays shown.
        if (index != -1) {
            view.setActiveSheet(index);
        }
    }
}
