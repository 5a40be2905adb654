package com.tf.cvcalc.view.edit;

/**
 * The cell editor state: the mode it is in, an EditMode while a cell edit is pending.
 */
public class EditMode {
    private EditMode currentMode;

    public EditMode getCurrentMode() {
        return currentMode;
    }

    /** Ends the pending edit. */
    public void commitEdit() {
        currentMode = null;
    }
}
