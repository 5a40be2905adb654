/*
 * Adds no members of its own, so every behaviour comes from the sheet input map.
 */
package com.tf.cvcalc.view;

public class SheetViewStub extends SheetInputMap {
}
