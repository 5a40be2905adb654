package com.tf.cvcalc.doc;

/**
 * Marks an object that acts on ranges of rows or columns.
 */
public interface RangeAware {
}
