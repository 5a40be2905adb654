/*
 * Runs SelectionActions.selectAll, shared through INSTANCE; the SelectionAction base then repaints
 * the view and fires a selection change.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

public class SelectAllAction extends SelectionAction {
    public static final SelectAllAction INSTANCE = new SelectAllAction("Select All");

    public SelectAllAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        actions.selectAll();
    }
}
