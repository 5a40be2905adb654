package com.tf.cvcalc.doc;

/**
 * An outline group: the rows (or columns) start..end grouped at a level.
 */
public class CellAddress {

    private final int start;
    private final int end;
    private final int level;

    public CellAddress(int start, int end, int level) {
        this.start = start;
        this.end = end;
        this.level = level;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getLevel() {
        return level;
    }
}
