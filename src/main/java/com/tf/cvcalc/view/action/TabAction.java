package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

/**
 * Tab: the next cell inside a selection of several cells, else one cell right.
 */
public class TabAction extends SelectionAction {
    public static final TabAction INSTANCE = new TabAction("TabAction");

    public TabAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        if (isMultiCell(view)) {
            actions.moveSelectionCellRight();
        } else {
            actions.moveRight();
        }
    }
}
