package com.tf.cvcalc.base.format;

/**
 * Marks a painter that works from cell formats.
 */
public interface FormatAware {
}
