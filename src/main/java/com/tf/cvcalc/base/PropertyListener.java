package com.tf.cvcalc.base;

import java.beans.PropertyChangeListener;

/**
 * Receives PropertyEvents; being a PropertyChangeListener it also registers with a
 * java.beans.PropertyChangeSupport.
 */
public interface PropertyListener extends PropertyChangeListener {
}
