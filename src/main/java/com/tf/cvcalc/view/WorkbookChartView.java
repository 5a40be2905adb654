/*
 * A chart view with an autoFit flag that both constructors leave off; it builds its chart model as
 * a ChartDocument over the given sheet.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.chart.ChartData;
import com.tf.cvcalc.view.chart.ChartView;

public class WorkbookChartView extends ChartView
{
    /**
     * Whether this view fits automatically.
     */
    protected boolean autoFit;

    public WorkbookChartView()
    {
        autoFit = false;
    }

    public WorkbookChartView(ChartData chartData, SheetModel calc)
    {
        super(chartData, calc);
        autoFit = false;
    }

    /**
     * Returns a new ChartDocument for cv on each call; nothing is cached.
     */
    protected ChartData createChartModel(SheetModel cv)
    {
    	ChartDocument model = new ChartDocument(cv);
        return model;
    }

    public boolean isAutoFit()
    {
        return autoFit;
    }

    public void setAutoFit(boolean autoFita)
    {
        autoFit = autoFita;
    }
}
