package com.tf.cvcalc.base.util;

/**
 * Marks an object that measures or paints cell text.
 */
public interface TextMeasurable {
}
