package com.tf.cvcalc.base.util;

/**
 * Converts device pixels at ScreenMetrics.dpi to the 96-dpi pixels the sheet stores heights in.
 */
public class ScaleUtil {

    public static int unscale(int pixels) {
        return Math.round(pixels * 96f / ScreenMetrics.dpi);
    }
}
