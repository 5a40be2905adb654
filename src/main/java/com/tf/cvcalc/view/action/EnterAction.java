package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

/**
 * Enter: the next cell inside a selection of several cells, else one cell down.
 */
public class EnterAction extends SelectionAction {
    public static final EnterAction INSTANCE = new EnterAction("EnterAction");

    public EnterAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        if (isMultiCell(view)) {
            actions.moveSelectionCellDown();
        } else {
            actions.moveDown();
        }
    }
}
