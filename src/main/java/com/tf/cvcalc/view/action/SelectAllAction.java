package com.tf.cvcalc.view.action;

import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.SheetView2;

public class SelectAllAction extends SelectionAction {
    public static final SelectAllAction INSTANCE = new SelectAllAction("Select All");

    public SelectAllAction(String name) {
        super(name);
    }

    protected void perform(SheetView2 view, SelectionActions actions) {
        actions.selectAll();
    }
}
