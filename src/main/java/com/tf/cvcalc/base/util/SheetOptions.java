package com.tf.cvcalc.base.util;

/**
 * Marks the owner of a sheet's view options (the book window).
 */
public interface SheetOptions {
}
