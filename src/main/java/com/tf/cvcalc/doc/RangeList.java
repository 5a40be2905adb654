package com.tf.cvcalc.doc;

import java.util.ArrayList;

/**
 * A list of cell ranges.
 */
public class RangeList extends ArrayList<CellRange> {

    public CellRange[] toArray() {
        return toArray(new CellRange[size()]);
    }
}
