package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

import com.tf.cvcalc.base.util.CellValue;

/**
 * A chart embedded in a sheet: title, bars or lines, and series whose values (and the category
 * labels) are read from cell ranges.
 */
public class ChartDocument implements EmbeddedObject, Chart {
    private String title;
    private boolean lineChart;
    private final List<String> names = new ArrayList<String>();
    private final List<SheetModel> sources = new ArrayList<SheetModel>();
    private final List<CellRange> ranges = new ArrayList<CellRange>();
    private SheetModel categorySheet;
    private CellRange categoryRange;

    /** Each series names its own sheet, so the chart's sheet is not kept. */
    public ChartDocument(SheetModel sheet) {
    }

    public Chart getChart() {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLineChart() {
        return lineChart;
    }

    public void setLineChart(boolean lineChart) {
        this.lineChart = lineChart;
    }

    /** Adds a series whose values are the numbers in the range of the source sheet. */
    public void addSeries(String name, SheetModel source, CellRange values) {
        names.add(name);
        sources.add(source);
        ranges.add(values);
    }

    public void setCategories(SheetModel source, CellRange labels) {
        categorySheet = source;
        categoryRange = labels;
    }

    public int getSeriesCount() {
        return names.size();
    }

    public String getSeriesName(int series) {
        return names.get(series);
    }

    public double[] getSeriesValues(int series) {
        SheetModel source = sources.get(series);
        CellRange r = ranges.get(series);
        double[] values = new double[size(r)];
        for (int i = 0; i < values.length; i++) {
            CellValue v = source.getCellValue(row(r, i), column(r, i));
            values[i] = v.getType() == CellValue.NUMBER || v.getType() == CellValue.FORMULA ? v.getNumber() : 0;
        }
        return values;
    }

    public String[] getCategories() {
        if (categoryRange == null) {
            return null;
        }
        String[] labels = new String[size(categoryRange)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = categorySheet.getCellText(row(categoryRange, i), column(categoryRange, i));
        }
        return labels;
    }

    /** Cells of a range are taken row by row. */
    private static int size(CellRange r) {
        return (r.getLastRow() - r.getFirstRow() + 1) * (r.getLastColumn() - r.getFirstColumn() + 1);
    }

    private static int row(CellRange r, int i) {
        return r.getFirstRow() + i / (r.getLastColumn() - r.getFirstColumn() + 1);
    }

    private static int column(CellRange r, int i) {
        return r.getFirstColumn() + i % (r.getLastColumn() - r.getFirstColumn() + 1);
    }
}
