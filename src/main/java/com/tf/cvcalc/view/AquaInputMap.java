package com.tf.cvcalc.view;

/**
 * The UI delegate for the "Aqua" look and feel; all behavior comes from SheetInputMap.
 */
public class AquaInputMap extends SheetInputMap {
}
