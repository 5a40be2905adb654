package com.tf.cvcalc.view;

/**
 * One visible row of a GridLayout: its index and its pixel start and height.
 */
class RowSpan extends ColumnInfo {

    RowSpan(int index, int start, int size) {
        super(index, start, size);
    }
}
