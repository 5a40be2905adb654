package com.tf.cvcalc.base.format;

import java.util.ArrayList;

/**
 * The workbook's fonts, reached by index (CellFormat.getFontIndex(), rich text runs).
 */
public class FontFormatTable extends ArrayList<FontFormat> {
}
