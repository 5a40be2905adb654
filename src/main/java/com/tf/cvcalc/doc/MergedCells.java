package com.tf.cvcalc.doc;

/**
 * The merged ranges of a sheet.
 */
public class MergedCells {

    private final RangeList ranges = new RangeList();

    public void add(CellRange range) {
        ranges.add(range);
    }

    public CellRange getRange(int index) {
        return ranges.get(index);
    }

    public CellRange[] getRanges() {
        return ranges.toArray();
    }

    /** The index of the merged range holding the cell, or -1. */
    public int indexOf(int row, int column) {
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).contains(row, column)) {
                return i;
            }
        }
        return -1;
    }

    /** The merged range holding the cell, or null. */
    public CellRange getMergedRangeAt(int row, int column) {
        int i = indexOf(row, column);
        return i < 0 ? null : ranges.get(i);
    }

    /** The first merged range that meets range, or null. */
    public CellRange findIntersecting(CellRange range) {
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).intersects(range)) {
                return ranges.get(i);
            }
        }
        return null;
    }

    /** Every merged range that meets the given block. */
    public RangeList find(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        CellRange block = new CellRange(firstRow, firstColumn, lastRow, lastColumn);
        RangeList found = new RangeList();
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).intersects(block)) {
                found.add(ranges.get(i));
            }
        }
        return found;
    }

    /** Grows range in place until no merged range sticks out of it; returns range. */
    public CellRange expand(CellRange range) {
        boolean grown = true;
        while (grown) {
            grown = false;
            for (int i = 0; i < ranges.size(); i++) {
                CellRange m = ranges.get(i);
                if (m.intersects(range) && !(range.contains(m.getFirstRow(), m.getFirstColumn())
                        && range.contains(m.getLastRow(), m.getLastColumn()))) {
                    range.union(m);
                    grown = true;
                }
            }
        }
        return range;
    }
}
