package com.tf.cvcalc.base.util;

/**
 * A stored cell: its value together with the index of its CellFormat in the workbook.
 */
public class StoredCell extends CellValue {

    private final int formatIndex;

    public StoredCell(int type, double number, int key, int formatIndex) {
        super(type, number, key);
        this.formatIndex = formatIndex;
    }

    public int getFormatIndex() {
        return formatIndex;
    }
}
