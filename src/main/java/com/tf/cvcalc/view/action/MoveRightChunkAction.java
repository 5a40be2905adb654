/*
 * Runs SelectionActions.moveRightChunk as its step; the SelectionAction base then repaints the
 * view and fires a selection change.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

public class MoveRightChunkAction extends SelectionAction {
    public MoveRightChunkAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        actions.moveRightChunk();
    }
}
