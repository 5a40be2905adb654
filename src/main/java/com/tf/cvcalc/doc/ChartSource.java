package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.IntPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tf.cvcalc.base.util.StoredCell;
import com.tf.cvcalc.base.util.CellValue;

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
    /** The entries that take an answer: a count, and a comparison. */
    public static final int TOP10_INDEX = 2;
    public static final int CUSTOM_INDEX = 4;

    /** An operator and a value, such as ">20" or "<>East"; the value begins with no operator's character. */
    private static final Pattern COMPARISON = Pattern.compile("\\s*(<>|<=|>=|=|<|>)\\s*([^\\s<>=].*)");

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
    /** The rows shown by a criterion the list cannot show by value (custom, top 10, read from a file), or null. */
    private IntPredicate customCriteria;
    /** The rows that a criterion read from a file hides; a sort moves them with their cells. */
    private BitSet hiddenRows;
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
    public FilterListItems getListItems() {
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
        return new FilterListItems(items, extraItems);
    }

    /** The number of entries in the open list, extra items included. */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean isFiltered() {
        return criteria != null || customCriteria != null || blankFilter >= 0;
    }

    /** The criterion the list cannot show by value (custom, top 10, read from a file), or null. */
    public Object getCustomCriteria() {
        return customCriteria;
    }

    /** A criterion read from a file that the list cannot show: the rows it hides. */
    public void setCustomCriteria(BitSet hiddenRows) {
        this.hiddenRows = hiddenRows;
        customCriteria = row -> !hiddenRows.get(row);
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public void setCriteria(Object value) {
        criteria = new Criteria(value);
    }

    /**
     * Applies the entry at the index of the open list (getListItems's items, then the extra
     * items): the sorts reorder the rows below the header by this column, "all" clears this
     * column's criterion, a value keeps the rows holding it, the extra items keep the blank or the
     * non-blank rows, top 10 keeps the rows whose number is among the answer's count of largest
     * ones and custom the rows that satisfy the answer's comparison. Each row of the range is then
     * shown when it matches every column, and "autoFilterApplied" goes to the workbook's windows.
     * An answer that cannot be read changes nothing and gives false.
     */
    public boolean applyItem(int index, String answer) {
        if (index < TOP10_INDEX) {
            sort(index == 0);
        } else if (index == TOP10_INDEX || index == CUSTOM_INDEX) {
            IntPredicate shown = index == TOP10_INDEX ? top(answer) : where(answer);
            if (shown == null) {
                return false;
            }
            criteria = null;
            blankFilter = -1;
            customCriteria = shown;
        } else {
            int extra = extraItems ? index - (itemCount - 2) : -1;
            criteria = index > ALL_INDEX && extra < 0 ? new Criteria(items[index]) : null;
            blankFilter = extra;
            customCriteria = null;
        }
        for (int row = range.getFirstRow() + 1; row <= range.getLastRow(); row++) {
            boolean shown = true;
            for (ChartSource c : columns) {
                shown &= c.matches(row);
            }
            sheet.ensureRowInfo(row).setHidden(!shown);
        }
        sheet.getWorkbook().firePropertyChange("autoFilterApplied", null, this);
        return true;
    }

    /**
     * Reorders the cells of the range's rows below the header by this column's values, numbers
     * before text, ascending or descending; blank cells go last.
     */
    private void sort(boolean ascending) {
        int first = range.getFirstRow() + 1;
        List<Integer> order = new ArrayList<Integer>();
        for (int row = first; row <= range.getLastRow(); row++) {
            order.add(row);
        }
        order.sort((a, b) -> {
            int ra = rank(a);
            int rb = rank(b);
            int c = ra != rb ? ra - rb : ra == 0
                ? Double.compare(sheet.getCellValue(a, column).getNumber(), sheet.getCellValue(b, column).getNumber())
                : sheet.getCellText(a, column).compareTo(sheet.getCellText(b, column));
            return ascending || ra == 2 || rb == 2 ? c : -c;
        });
        int width = range.getLastColumn() - range.getFirstColumn() + 1;
        StoredCell[][] cells = new StoredCell[order.size()][width];
        for (int i = 0; i < cells.length; i++) {
            RowInfo info = sheet.getRowInfo(order.get(i));
            for (int c = 0; c < width; c++) {
                cells[i][c] = info == null ? null : info.getStoredCell(range.getFirstColumn() + c);
            }
        }
        for (int i = 0; i < cells.length; i++) {
            RowInfo info = sheet.ensureRowInfo(first + i);
            for (int c = 0; c < width; c++) {
                info.setCell(range.getFirstColumn() + c, cells[i][c]);
            }
        }
        for (ChartSource c : columns) {
            if (c.hiddenRows != null) {
                BitSet moved = (BitSet) c.hiddenRows.clone();
                for (int i = 0; i < order.size(); i++) {
                    c.hiddenRows.set(first + i, moved.get(order.get(i)));
                }
            }
        }
    }

    /** 0 for a number in this column, 1 for other values, 2 for a blank cell. */
    private int rank(int row) {
        CellValue value = sheet.getCellValue(row, column);
        return isNumber(value) ? 0 : value.isEmpty() ? 2 : 1;
    }

    private static boolean isNumber(CellValue value) {
        return value.getType() == CellValue.NUMBER || value.getType() == CellValue.FORMULA;
    }

    /** The rows whose number is among the count (the answer) of largest numbers of the column, or null. */
    private IntPredicate top(String answer) {
        int count;
        try {
            count = Integer.parseInt(answer.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (count < 1) {
            return null;
        }
        List<Double> numbers = new ArrayList<Double>();
        for (int row = range.getFirstRow() + 1; row <= range.getLastRow(); row++) {
            if (rank(row) == 0) {
                numbers.add(sheet.getCellValue(row, column).getNumber());
            }
        }
        numbers.sort(Collections.reverseOrder());
        double least = numbers.isEmpty() ? 0 : numbers.get(Math.min(count, numbers.size()) - 1);
        return row -> rank(row) == 0 && sheet.getCellValue(row, column).getNumber() >= least;
    }

    /**
     * The rows that satisfy the comparison (the answer): a number compares with the column's
     * numbers (other cells only differ from it), a text with the cells' texts; null when the
     * answer is no comparison.
     */
    private IntPredicate where(String answer) {
        Matcher m = COMPARISON.matcher(answer);
        if (!m.matches()) {
            return null;
        }
        String operator = m.group(1);
        String value = m.group(2).trim();
        Double number;
        try {
            number = Double.valueOf(value);
        } catch (NumberFormatException e) {
            number = null;
        }
        Double n = number;
        return row -> {
            int c;
            if (n == null) {
                c = sheet.getCellText(row, column).compareTo(value);
            } else if (rank(row) == 0) {
                c = Double.compare(sheet.getCellValue(row, column).getNumber(), n);
            } else {
                return operator.equals("<>");
            }
            return operator.equals("=") ? c == 0 : operator.equals("<>") ? c != 0 : operator.equals("<") ? c < 0
                : operator.equals("<=") ? c <= 0 : operator.equals(">") ? c > 0 : c >= 0;
        };
    }

    private boolean matches(int row) {
        if (customCriteria != null) {
            return customCriteria.test(row);
        }
        String text = sheet.getCellText(row, column);
        if (criteria != null) {
            return text.equals(criteria.getValue());
        }
        return blankFilter < 0 || (blankFilter == 0) == (text.length() == 0);
    }
}
