package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.SheetView2;

/**
 * Shift+Enter: the previous cell inside a selection of several cells, else one cell up.
 */
public class ShiftEnterAction extends SelectionAction {
    public static final ShiftEnterAction INSTANCE = new ShiftEnterAction("ShiftEnterAction");

    public ShiftEnterAction(String name) {
        super(name);
    }

    protected void perform(SheetView2 view, SelectionActions actions) {
        if (isMultiCell(view)) {
            actions.moveSelectionCellUp();
        } else {
            actions.moveUp();
        }
    }
}
