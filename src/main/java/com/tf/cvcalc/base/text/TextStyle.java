package com.tf.cvcalc.base.text;

/**
 * Placement options of a laid-out text: the alignment flags, the vertical alignment, the cell's
 * own horizontal alignment, an x offset and the direction overrides.
 */
public class TextStyle {

    public static final int LEFT_TO_RIGHT = 16777216;
    public static final int RIGHT_TO_LEFT = 33554432;

    int flagType;
    int verticalAlignment;
    byte horizontalAlignment;
    short offset;
    private boolean overrideRtol;
    private boolean overrideLtor;

    /**
     * flagType is the effective horizontal alignment in the form of CellFormat.getTextFlags(),
     * verticalAlignment in the form of CellFormat.getVerticalAlignment(); overrideLtor turns the
     * reading order right to left, overrideRtol left to right.
     */
    public void set(int flagType, int verticalAlignment, byte horizontalAlignment, short offset,
            boolean overrideRtol, boolean overrideLtor) {
        this.flagType = flagType;
        this.verticalAlignment = verticalAlignment;
        this.horizontalAlignment = horizontalAlignment;
        this.offset = offset;
        this.overrideRtol = overrideRtol;
        this.overrideLtor = overrideLtor;
    }

    /** RIGHT_TO_LEFT, LEFT_TO_RIGHT or 0 for the direction of the text itself. */
    public int getReadingOrder() {
        return overrideLtor ? RIGHT_TO_LEFT : overrideRtol ? LEFT_TO_RIGHT : 0;
    }
}
