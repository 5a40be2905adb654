package com.tf.cvcalc.base.text;

/**
 * A stretch of a line in one font.
 */
public class TextRun {

    private final int height;

    TextRun(int height) {
        this.height = height;
    }

    /** Line height of the run's font: ascent, descent and leading. */
    public int getHeight() {
        return height;
    }
}
