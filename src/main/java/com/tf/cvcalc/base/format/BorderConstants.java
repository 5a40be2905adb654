package com.tf.cvcalc.base.format;

/**
 * Border sides and line styles of a CellFormat (the spreadsheet codes).
 */
public interface BorderConstants {

    int TOP = 0;
    int BOTTOM = 1;
    int LEFT = 2;
    int RIGHT = 3;
    int DIAGONAL = 4;

    byte NONE = 0;
    byte MEDIUM = 2;
    byte THICK = 5;
    byte DOUBLE = 6;
    byte MEDIUM_DASHED = 8;
    byte MEDIUM_DASH_DOT = 10;
    byte MEDIUM_DASH_DOT_DOT = 12;
    byte SLANTED_DASH_DOT = 13;

    /** Diagonal directions (CellFormat.getDiagonals()). */
    byte DIAGONAL_DOWN = 1;
    byte DIAGONAL_UP = 2;
}
