package com.tf.cvcalc.base.util;

/**
 * The resolution the sheet is shown at: twips, points and fonts become pixels at this many dots
 * per inch.
 */
public class ScreenMetrics {

    public static int dpi = 96;
}
