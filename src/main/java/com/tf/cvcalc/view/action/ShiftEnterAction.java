package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

/**
 * Shift+Enter: the previous cell inside a selection of several cells, else one cell up.
 */
public class ShiftEnterAction extends SelectionAction {
    public static final ShiftEnterAction INSTANCE = new ShiftEnterAction("ShiftEnterAction");

    public ShiftEnterAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        if (isMultiCell(view)) {
            actions.moveSelectionCellUp();
        } else {
            actions.moveUp();
        }
    }
}
