package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.chart.ChartView;
import com.tf.cvcalc.view.ui.DropDownBox;

/**
 * A view factory interface.
 * This interface defines methods for creating View instances.
 * 
 */
public interface ViewFactory extends DrawingTarget
{
    
    /**
     * Returns a view which shows the given chart document.
     * @param document The chart document shown at the returned instance.
     * @return An instance of ChartView class.
     */
    ChartView createChartView(ChartDocument document);
    
    /**
     * Returns a view which shows a preview of the given chart document.
     * @param document The chart document shown at the returned ChartView instance.
     * @return An instance of ChartView class.
     */
    ChartView createPreviewChartView(ChartDocument document);
    
    /**
     * Unlike the two methods above, this returns a DropDownBox rather than a ChartView, and it
     * takes a ChartSource.
     */
    DropDownBox createUiChartView(ChartSource source);
    
    /**
     * Returns the SheetModel this factory works against.
     */
    SheetModel getSheetBook();
}
