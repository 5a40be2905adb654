/*
 * Runs SelectionActions.spreadDownChunk as its step; the SelectionAction base then repaints the
 * view and fires a selection change afterwards.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

public class SpreadDownChunkAction extends SelectionAction {
    public SpreadDownChunkAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        actions.spreadDownChunk();
    }
}
