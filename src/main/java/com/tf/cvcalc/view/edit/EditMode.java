package com.tf.cvcalc.view.edit;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * The cell editor state: the mode it is in, an EditMode while a cell edit is pending.
 */
public class EditMode {
    private EditMode currentMode;

    private final JTextField textComponent = new JTextField();

    /** The text field a cell edit types into. */
    public JTextComponent getTextComponent() {
        return textComponent;
    }

    public EditMode getCurrentMode() {
        return currentMode;
    }

    /** Ends the pending edit. */
    public void commitEdit() {
        currentMode = null;
    }
}
