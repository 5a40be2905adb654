package com.tf.cvcalc.doc;

/**
 * One column of a sheet: its width, hidden flag, outline level and default cell format.
 */
public class ColumnInfo {

    private short width = -1;
    private boolean hidden;
    private int level;
    private boolean collapsed;
    private int formatIndex = -1;

    /** The width in 1/256 of a character, or -1 for the sheet's default width. */
    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The outline (group) level, 0 when not grouped. */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** True on the column that carries a collapsed group's button. */
    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /** The cell format index of the column's empty cells, or -1. */
    public int getFormatIndex() {
        return formatIndex;
    }

    public void setFormatIndex(int formatIndex) {
        this.formatIndex = formatIndex;
    }
}
