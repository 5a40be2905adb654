package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/**
 * A property change sent between the window, the views and the document.
 */
public class PropertyEvent extends PropertyChangeEvent {

    public PropertyEvent(Object source, String name, Object oldValue, Object newValue) {
        super(source, name, oldValue, newValue);
    }
}
