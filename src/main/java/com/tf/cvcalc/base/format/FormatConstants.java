package com.tf.cvcalc.base.format;

/**
 * Alignment codes of a CellFormat.
 */
public interface FormatConstants {

    byte ALIGN_GENERAL = 0;
    byte ALIGN_LEFT = 1;
    byte ALIGN_CENTER = 2;
    byte ALIGN_RIGHT = 3;
    byte ALIGN_FILL = 4;
    byte ALIGN_JUSTIFY = 5;
    byte ALIGN_CENTER_SELECTION = 6;
    byte ALIGN_DISTRIBUTED = 7;

    byte VALIGN_CENTER = 1;
    byte VALIGN_BOTTOM = 2;

    /** getTextFlags() holds the horizontal code shifted by this, getVerticalAlignment() by V_SHIFT. */
    int H_SHIFT = 23;
    int V_SHIFT = 19;
}
