package com.tf.cvcalc.doc;

/**
 * The outline (grouping) of a sheet's rows or columns, read from their levels.
 */
public class OutlineState {

    private final SheetModel sheet;
    private boolean summaryAbove;

    public OutlineState(SheetModel sheet) {
        this.sheet = sheet;
    }

    /** True when some row (rows) or column (!rows) is grouped. */
    public boolean hasGroups(boolean rows) {
        return getLevel(rows) > 0;
    }

    /** The deepest outline level of the rows (rows) or columns (!rows). */
    public short getLevel(boolean rows) {
        int max = 0;
        if (rows) {
            for (int r = sheet.getFirstRow(); r <= sheet.getLastRow(); r++) {
                RowInfo info = sheet.getRowInfo(r);
                if (info != null) {
                    max = Math.max(max, info.getLevel());
                }
            }
        } else {
            ColumnInfos columns = sheet.getColumnInfos();
            for (int c = columns.getFirstColumn(); c <= columns.getLastColumn(); c++) {
                ColumnInfo info = columns.getColumnInfo(c);
                if (info != null) {
                    max = Math.max(max, info.getLevel());
                }
            }
        }
        return (short) max;
    }

    /** True when the summary row of a group stands above its rows (the button above). */
    public boolean isSummaryAbove() {
        return summaryAbove;
    }

    public void setSummaryAbove(boolean summaryAbove) {
        this.summaryAbove = summaryAbove;
    }
}
