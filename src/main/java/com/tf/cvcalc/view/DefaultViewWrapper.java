/*
 * Declares a SheetInputMap subclass that adds no members of its own.
 */
package com.tf.cvcalc.view;

public class DefaultViewWrapper extends SheetInputMap {
}
