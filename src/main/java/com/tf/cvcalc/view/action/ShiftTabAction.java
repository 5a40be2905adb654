package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

/**
 * Shift+Tab: the previous cell inside a selection of several cells, else one cell left.
 */
public class ShiftTabAction extends SelectionAction {
    public static final ShiftTabAction INSTANCE = new ShiftTabAction("ShiftTabAction");

    public ShiftTabAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        if (isMultiCell(view)) {
            actions.moveSelectionCellLeft();
        } else {
            actions.moveLeft();
        }
    }
}
