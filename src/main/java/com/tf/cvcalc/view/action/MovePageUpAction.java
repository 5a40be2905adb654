/*
 * Runs SelectionActions.movePageUp as its step; the SelectionAction base then repaints the view
 * and fires a selection change.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

public class MovePageUpAction extends SelectionAction {
    public MovePageUpAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        actions.movePageUp();
    }
}
