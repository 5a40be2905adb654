package com.tf.cvcalc.doc;

/**
 * Marks an object that moves and resizes a selection (SelectionActions declares the operations).
 */
public interface SelectionManipulator {
}
