/*
 * Holds the cell value and the format that CellBorderPainter reads; setModelAndFormat replaces
 * both together, and either may be null.
 */
package com.tf.cvcalc.view;

public class SheetFormatState {

    com.tf.cvcalc.base.util.CellValue model = null;
    com.tf.cvcalc.base.format.CellFormat format = null;

    SheetFormatState(com.tf.cvcalc.base.util.CellValue model, com.tf.cvcalc.base.format.CellFormat format) {
        setModelAndFormat(model, format);
    }

    void setModelAndFormat(com.tf.cvcalc.base.util.CellValue model, com.tf.cvcalc.base.format.CellFormat format) {
        this.model = model;
        this.format = format;
    }

}
