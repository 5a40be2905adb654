package com.tf.cvcalc.view.edit;

import com.tf.cvcalc.base.PropertyListener;

/**
 * Listens to a window's property events to commit the pending cell edit when the selection or
 * the model changes.
 */
public interface SelectionListener extends PropertyListener {
    /** The shared cell editor state. */
    EditMode editor = new EditMode();
}
