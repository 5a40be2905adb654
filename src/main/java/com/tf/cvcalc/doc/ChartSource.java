package com.tf.cvcalc.doc;

import java.util.BitSet;
import java.util.List;
import java.util.TreeSet;

/**
 * The autofilter list of one column of an autofilter range: the entries it offers and the
 * criterion chosen. A row of the range is shown when it matches the criteria of every column.
 */
public class ChartSource implements EmbeddedObject {
    public static final String FIRST_EXTRA_ITEM = Messages.getString("ID_FILTER_BLANKS");
    public static final String SECOND_EXTRA_ITEM = Messages.getString("ID_FILTER_NONBLANKS");

    /** The entries before the column's values; ALL_INDEX shows every row. */
    private static final String[] FIXED_ITEMS = {
        Messages.getString("ID_FILTER_SORT_ASCENDING"), Messages.getString("ID_FILTER_SORT_DESCENDING"),
        Messages.getString("ID_FILTER_TOP10"), Messages.getString("ID_FILTER_ALL"),
        Messages.getString("ID_FILTER_CUSTOM") };
    private static final int ALL_INDEX = 3;

    /** A criterion: show the rows whose cell text equals the value. */
    public static class Criteria {
        private final Object value;

        Criteria(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    private final SheetModel sheet;
    private final CellRange range;
    private final int column;
    private final List<ChartSource> columns;
    private Criteria criteria;
    private BitSet customCriteria;
    private Object[] items;
    private boolean extraItems;
    private int blankFilter = -1;
    private int itemCount;

    /**
     * @param range the autofilter range, its first row holding the headers
     * @param columns the lists of all columns of the range (this one included)
     */
    public ChartSource(SheetModel sheet, CellRange range, int column, List<ChartSource> columns) {
        this.sheet = sheet;
        this.range = range;
        this.column = column;
        this.columns = columns;
    }

    /** The fixed entries, then the column's distinct texts in order; extra items when blanks exist. */
    public TabState getListState() {
        TreeSet<String> values = new TreeSet<String>();
        extraItems = false;
        for (int row = range.getFirstRow() + 1; row <= range.getLastRow(); row++) {
            String text = sheet.getCellText(row, column);
            if (text.length() == 0) {
                extraItems = true;
            } else {
                values.add(text);
            }
        }
        items = new Object[FIXED_ITEMS.length + values.size()];
        System.arraycopy(FIXED_ITEMS, 0, items, 0, FIXED_ITEMS.length);
        System.arraycopy(values.toArray(), 0, items, FIXED_ITEMS.length, values.size());
        return new TabState(items, extraItems);
    }

    /** The number of entries in the open list, extra items included. */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean isFiltered() {
        return criteria != null || customCriteria != null || blankFilter >= 0;
    }

    /** The rows hidden by a criterion read from a file that the list cannot show, or null. */
    public Object getCustomCriteria() {
        return customCriteria;
    }

    public void setCustomCriteria(BitSet hiddenRows) {
        customCriteria = hiddenRows;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public void setCriteria(Object value) {
        criteria = new Criteria(value);
    }

    /**
     * Applies the entry at the index of the open list (getListState's items, then the extra
     * items): "all" clears this column's criterion, a value keeps the rows holding it, the extra
     * items keep the blank or the non-blank rows. Each row of the range is then shown when it
     * matches every column, and "autoFilterApplied" goes to the workbook's windows. Sorting,
     * top 10 and custom change nothing.
     */
    public void applyItem(int index) {
        if (index < ALL_INDEX || index == ALL_INDEX + 1) {
            return;
        }
        int extra = extraItems ? index - (itemCount - 2) : -1;
        criteria = index > ALL_INDEX && extra < 0 ? new Criteria(items[index]) : null;
        blankFilter = extra;
        customCriteria = null;
        for (int row = range.getFirstRow() + 1; row <= range.getLastRow(); row++) {
            boolean shown = true;
            for (ChartSource c : columns) {
                shown &= c.matches(row);
            }
            sheet.ensureRowInfo(row).setHidden(!shown);
        }
        sheet.getWorkbook().firePropertyChange("autoFilterApplied", null, this);
    }

    private boolean matches(int row) {
        if (customCriteria != null) {
            return !customCriteria.get(row);
        }
        String text = sheet.getCellText(row, column);
        if (criteria != null) {
            return text.equals(criteria.getValue());
        }
        return blankFilter < 0 || (blankFilter == 0) == (text.length() == 0);
    }
}
