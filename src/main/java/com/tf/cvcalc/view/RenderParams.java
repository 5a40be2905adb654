/*
 * Bundles start and end rows and columns, a CellRange, a CellValue and a default CellFormat for
 * one CellPainter. setParams refills every field except the owner, which stays fixed.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.doc.CellRange;

class RenderParams
{
    private final CellPainter owner;
    
    /**
     * Leaves the bounds at zero and the range, value and format null until setParams is called.
     */
    public RenderParams(CellPainter owner)
    {
        this.owner = owner;
    }

    public RenderParams(CellPainter owner, int startRow, int startColumn, int endRow, int endColumn, CellRange sheet, 
            CellValue visible, CellFormat defaultFormat)
    {
        this.owner = owner;
        setParams(startRow, startColumn, endRow, endColumn, sheet, visible, defaultFormat);
    }

    /**
     * Final, so the constructor's call cannot reach an override; values are stored as given, with
     * no check that a start comes before its end.
     */
    public final void setParams(int startRow, int startColumn, int endRow, int endColumn, CellRange sheet, CellValue range,
            CellFormat defaultFormat)
    {
        this.startRow = startRow;
        this.startCol = startColumn;
        this.endRow = endRow;
        this.endCol = endColumn;

        this.sheet = sheet;
        this.range = range;
        this.format = defaultFormat;
    }

    int startRow;
    int startCol;
    int endRow;
    int endCol;

    CellRange sheet;
    CellValue range;
    CellFormat format;

}
