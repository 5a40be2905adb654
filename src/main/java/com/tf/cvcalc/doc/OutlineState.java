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
        ColumnInfos columns = sheet.getColumnInfos();
        int max = 0;
        int last = rows ? sheet.getLastRow() : columns.getLastColumn();
        for (int i = rows ? sheet.getFirstRow() : columns.getFirstColumn(); i <= last; i++) {
            LineInfo info = rows ? sheet.getRowInfo(i) : columns.getColumnInfo(i);
            if (info != null) {
                max = Math.max(max, info.getLevel());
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
