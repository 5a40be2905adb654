package com.tf.cvcalc.base.util;

/**
 * Marks a view that takes part in undo (the book window keeps the active one).
 */
public interface UndoSupport {
}
