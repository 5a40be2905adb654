/*
 * Timer task that clears the shared tooltip flag, restores the sheet view's table cursor, then
 * releases itself to the timer manager.
 */
package com.tf.cvcalc.view;

import java.util.TimerTask;

class CursorResetTask extends TimerTask {
    private final SheetMouseHandler owner; 

    CursorResetTask(SheetMouseHandler owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        CommentTooltip.tipActive = false;
        // change back the cursor
        owner.sheetView.setCursor(SheetMouseHandler.tableCursor);
        TimerManager.getInstance().releaseTask(this);
    }
}
