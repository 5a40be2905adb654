package com.tf.cvcalc.view;

/**
 * One visible column of a GridLayout: its index and its pixel start and width.
 */
class ColumnInfo {

    int index;

    int start;

    int size;

    ColumnInfo(int index, int start, int size) {
        set(index, start, size);
    }

    void set(int index, int start, int size) {
        this.index = index;
        this.start = start;
        this.size = size;
    }
}
