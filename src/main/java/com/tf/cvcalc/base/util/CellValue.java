package com.tf.cvcalc.base.util;

/**
 * The value of a cell. Numbers, booleans (1 or 0) and error codes are held as the number; text is
 * held by the workbook under the key (getCellKey()), -1 for a value without text.
 */
public class CellValue {

    public static final int EMPTY = 0;
    public static final int TEXT = 2;
    public static final int BOOLEAN = 4;
    public static final int ERROR = 8;
    public static final int NUMBER = 17;
    /** A formula with a numeric result. */
    public static final int FORMULA = 33;

    /** The value of a cell that holds nothing. */
    public static final CellValue BLANK = new CellValue(EMPTY, 0, -1);

    private final int type;
    private final double number;
    private final int key;

    public CellValue(int type, double number, int key) {
        this.type = type;
        this.number = number;
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public double getNumber() {
        return number;
    }

    /** The workbook key of the text (and rich text) of this value, -1 for none. */
    public int getCellKey() {
        return key;
    }

    public boolean isEmpty() {
        return type == EMPTY;
    }
}
