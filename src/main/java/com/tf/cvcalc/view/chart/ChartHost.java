package com.tf.cvcalc.view.chart;

/**
 * Marks a component that hosts chart views.
 */
public interface ChartHost {
}
