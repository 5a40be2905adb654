package com.tf.cvcalc.doc;

/**
 * One column of a sheet: its width, hidden flag, outline level and default cell format.
 */
public class ColumnInfo extends LineInfo {

    private short width = -1;
    private int formatIndex = -1;

    /** The width in 1/256 of a character, or -1 for the sheet's default width. */
    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    /** The cell format index of the column's empty cells, or -1. */
    public int getFormatIndex() {
        return formatIndex;
    }

    public void setFormatIndex(int formatIndex) {
        this.formatIndex = formatIndex;
    }
}
