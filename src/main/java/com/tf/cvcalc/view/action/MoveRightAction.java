package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.SheetView2;

public class MoveRightAction extends SelectionAction {
    public MoveRightAction(String name) {
        super(name);
    }

    protected void perform(SheetView2 view, SelectionActions actions) {
        actions.moveRight();
    }
}
