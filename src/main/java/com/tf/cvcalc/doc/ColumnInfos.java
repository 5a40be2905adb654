package com.tf.cvcalc.doc;

/**
 * The 256 columns of a sheet. Widths are kept in 1/256 of the default font's character width
 * (7 pixels at zoom 1).
 */
public class ColumnInfos {

    /** Pixels of one character width at zoom 1. */
    public static final int CHAR_WIDTH = 7;

    private final ColumnInfo[] columns = new ColumnInfo[CellRange.MAX_COLUMN + 1];
    private short defaultWidth = 8;
    private short defaultUnitWidth = 2340;

    /** The default width in characters, as the file's default column width gives it. */
    public short getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(short width) {
        defaultWidth = width;
    }

    /** The width of a column without its own, in 1/256 of a character. */
    public void setDefaultUnitWidth(short width) {
        defaultUnitWidth = width;
    }

    /** The column's info, or null when it has none. */
    public ColumnInfo getColumnInfo(int column) {
        return column >= 0 && column < columns.length ? columns[column] : null;
    }

    public ColumnInfo ensureColumnInfo(int column) {
        if (columns[column] == null) {
            columns[column] = new ColumnInfo();
        }
        return columns[column];
    }

    public boolean isHidden(int column) {
        ColumnInfo c = getColumnInfo(column);
        return c != null && c.isHidden();
    }

    /** The width in pixels at zoom, 0 for a hidden column. */
    public int getWidth(int column, float zoom) {
        ColumnInfo c = getColumnInfo(column);
        if (c != null && c.isHidden()) {
            return 0;
        }
        int w = c == null || c.getWidth() < 0 ? defaultUnitWidth : c.getWidth();
        return Math.round(w * CHAR_WIDTH * zoom / 256);
    }

    /** The first column that has an info, 0 when none has. */
    public int getFirstColumn() {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null) {
                return i;
            }
        }
        return 0;
    }

    /** The last column that has an info, 0 when none has. */
    public int getLastColumn() {
        for (int i = columns.length - 1; i > 0; i--) {
            if (columns[i] != null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Hides or shows the columns of every range of sel; the column right of each range (its
     * group's summary column) is marked collapsed or expanded.
     */
    public void setColumnsHidden(SelectionModel sel, boolean hidden) {
        for (int i = 0; i < sel.getRangeCount(); i++) {
            CellRange r = sel.getRange(i);
            for (int c = Math.max(r.getFirstColumn(), 0); c <= Math.min(r.getLastColumn(), CellRange.MAX_COLUMN); c++) {
                ensureColumnInfo(c).setHidden(hidden);
            }
            if (r.getLastColumn() < CellRange.MAX_COLUMN) {
                ensureColumnInfo(r.getLastColumn() + 1).setCollapsed(hidden);
            }
        }
    }
}
