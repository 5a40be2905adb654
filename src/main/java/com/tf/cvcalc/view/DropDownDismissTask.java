package com.tf.cvcalc.view;

import com.tf.cvcalc.view.ui.DropDownBox;

/**
 * Takes an autofilter drop-down list off its pane (run on the event thread).
 */
class DropDownDismissTask implements Runnable {

    private final SheetContainer container;

    private final DropDownBox box;

    DropDownDismissTask(SheetContainer container, DropDownBox box) {
        this.container = container;
        this.box = box;
    }

    public void run() {
        container.remove(box);
        container.repaint();
    }
}
