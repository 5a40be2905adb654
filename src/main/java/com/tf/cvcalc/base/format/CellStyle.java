package com.tf.cvcalc.base.format;

/**
 * An entry of the workbook's style table: a number format and the alignment it brings, in the
 * form of CellFormat.getTextFlags().
 */
public class CellStyle implements FormatConstants {

    private final String format;
    private final int alignment;

    public CellStyle(String format, int alignment) {
        this.format = format;
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    /** The number format, e.g. "General", "0.00", "_(* #,##0_)". */
    public String getTextFormat() {
        return format;
    }

    /** Justified and distributed text wraps. */
    public static boolean isWrapAlignment(int alignment) {
        int code = alignment >> H_SHIFT;
        return code == ALIGN_JUSTIFY || code == ALIGN_DISTRIBUTED;
    }

    /** Only general alignment follows the direction of the text. */
    public static boolean isBidiAlignment(int alignment) {
        return alignment >> H_SHIFT == ALIGN_GENERAL;
    }
}
