package com.tf.cvcalc.base.format;

/**
 * Marks a component that follows the display settings of a sheet.
 */
public interface DisplayListener {
}
