package com.tf.cvcalc.view;

import java.util.EventObject;

/**
 * Plain event object that carries only its source.
 */
public class ViewEvent extends EventObject {
    /**
     * @param source The object on which the Event initially occurred.
     * @throws IllegalArgumentException if source is null.
     */
    public ViewEvent(Object source) {
        super(source);
    }
}
