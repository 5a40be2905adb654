/*
 * Unchecked exception with no members beyond the default no-argument constructor.
 */
package com.tf.cvcalc.view;

public class SheetRuntimeException extends java.lang.RuntimeException {
}
