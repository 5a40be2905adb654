package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.SheetView2;

public class MoveDownAction extends SelectionAction {
    public MoveDownAction(String name) {
        super(name);
    }

    protected void perform(SheetView2 view, SelectionActions actions) {
        actions.moveDown();
    }
}
