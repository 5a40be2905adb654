package com.tf.cvcalc.doc;

/**
 * The chart data reached from an embedded chart view, together with its chart. The same data as
 * com.tf.cvcalc.doc.chart.ChartData, under the package HiddenStateUpdater imports it from.
 */
public interface ChartData extends com.tf.cvcalc.doc.chart.ChartData {
    Chart getChart();
}
