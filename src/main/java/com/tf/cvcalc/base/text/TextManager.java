package com.tf.cvcalc.base.text;

import java.awt.FontMetrics;

import com.tf.cvcalc.base.format.FontFormat;

/**
 * Row heights from fonts.
 */
public class TextManager {

    /** The height of a row showing one line in the font: the line height, a pixel of gap, one more under an underline. */
    public static int getFontHeight(FontMetrics metrics, FontFormat format) {
        return metrics.getHeight() + 1 + (format.isUnderline() ? 1 : 0);
    }
}
