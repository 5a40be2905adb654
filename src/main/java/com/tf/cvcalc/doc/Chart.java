package com.tf.cvcalc.doc;

/**
 * A chart as the view factory looks up its view (ViewFactory.getChartView); ChartDocument is one.
 */
public interface Chart extends ChartData {
}
