package com.tf.cvcalc.base.util;

/**
 * Converts twips (1/1440 inch) to screen pixels at ScreenMetrics.dpi and back, rounding.
 */
public class UnitConverter {

    public static int toPixel(int twips) {
        return (int) Math.round(twips * (double) ScreenMetrics.dpi / 1440);
    }

    public static int fromPixel(int pixels) {
        return (int) Math.round(pixels * 1440.0 / ScreenMetrics.dpi);
    }
}
