/*
 * Turns a zero-based column index into its letters, counting in base 26 with no zero digit.
 */
package com.tf.cvcalc.base.util;

/**
 * Column letters: 0 is "A", 25 "Z", 26 "AA".
 */
public class ColumnNames {

    public static String getName(int column) {
        StringBuilder name = new StringBuilder();
        // 27 gives 'B', then 27 / 26 - 1 = 0 gives 'A', so "AB"; a negative index gives "".
        for (int c = column; c >= 0; c = c / 26 - 1) {
            name.insert(0, (char) ('A' + c % 26));
        }
        return name.toString();
    }
}
