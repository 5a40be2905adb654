package com.tf.cvcalc.doc;

/**
 * What a row and a column share: hidden flag, outline level and collapsed mark.
 */
abstract class LineInfo {

    private boolean hidden;
    private int level;
    private boolean collapsed;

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

    /** True on the row or column that carries a collapsed group's button. */
    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
