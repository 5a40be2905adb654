package com.tf.cvcalc.doc.chart;

/**
 * What a chart view paints: a title, bars or lines, and series of values.
 */
public interface ChartData {

    String getTitle();

    boolean isLineChart();

    int getSeriesCount();

    String getSeriesName(int series);

    /** The series' values, read from its cells now. */
    double[] getSeriesValues(int series);

    /** The category labels, read from their cells now; null when the chart names none. */
    String[] getCategories();
}
