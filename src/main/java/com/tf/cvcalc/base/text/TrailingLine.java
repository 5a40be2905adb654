package com.tf.cvcalc.base.text;

/**
 * The fill of a number format's "*c": the character c repeated over the width left beside the
 * text, before it or after it.
 */
public class TrailingLine {

    final char fill;
    final boolean before;
    short offset;

    TrailingLine(char fill, boolean before) {
        this.fill = fill;
        this.before = before;
    }

    /** The width to fill, in pixels. */
    public void setOffset(short offset) {
        this.offset = offset;
    }
}
