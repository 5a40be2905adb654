/*
 * Runs SelectionActions.moveToHorHome as its step; the SelectionAction base then repaints the view
 * and fires a selection change.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

public class MoveToHorHomeAction extends SelectionAction {
    public MoveToHorHomeAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        actions.moveToHorHome();
    }
}
