/*
 * Runs SelectionActions.spreadUpChunk as its step; the SelectionAction base then repaints the view
 * and fires a selection change.
 */
package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;

public class SpreadUpChunkAction extends SelectionAction {
    public SpreadUpChunkAction(String name) {
        super(name);
    }

    protected void perform(BookView view, SelectionActions actions) {
        actions.spreadUpChunk();
    }
}
