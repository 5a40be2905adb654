package com.tf.cvcalc.view.chart;

/**
 * The container of a chart view: gives the zoom the chart is shown at.
 */
public interface ChartContainer {
    double getZoomFactor();
}
