package com.tf.cvcalc.doc;

/**
 * Marks an object that cell commands can be aimed at.
 */
public interface CellCommandTarget {
}
