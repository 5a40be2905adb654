package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.SheetView2;

public class SpreadPageUpAction extends SelectionAction {
    public SpreadPageUpAction(String name) {
        super(name);
    }

    protected void perform(SheetView2 view, SelectionActions actions) {
        actions.spreadPageUp();
    }
}
