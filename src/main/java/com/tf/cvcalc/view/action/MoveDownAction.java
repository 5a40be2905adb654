/*
 * Runs SelectionActions.moveDown as its step; the SelectionAction base then repaints the view and
 * fires a selection change.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

public class MoveDownAction extends SelectionAction {
    public MoveDownAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        actions.moveDown();
    }
}
