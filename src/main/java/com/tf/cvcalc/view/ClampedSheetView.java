/*
 * Limits the row height and the computed end to the maximum row count scaled by the sheet zoom
 * once the column header's bounds index passes that limit, and paints only grid lines as selection
 * when the sheet is not hidden.
 */
package com.tf.cvcalc.view;

import java.awt.Graphics;

public class ClampedSheetView extends CellBorderPainter {
	
	ClampedSheetView(GridLayout grid, RowPainter painter, ColumnInfo info, SheetFormatState format) {
		
		super(grid, painter, info, format);
	}
	
	public int getRowHeight() {

		// The int cast truncates the scaled limit, so a limit of 1000 at zoom 0.75 gives 750.
		int maxIndex = (int)(com.tf.cvcalc.doc.CellRange.MAX_ROW * sheetView.zoom);
		
		if (colHeader.bounds.index + 1 > maxIndex) {
		
			return maxIndex;
		} else {
		
			return super.getRowHeight();	
		}
	}

	public int computeEnd(int end, int pixelUsed) {
		
		int maxIndex = (int)(com.tf.cvcalc.doc.CellRange.MAX_ROW * sheetView.zoom);
		
		if (colHeader.bounds.index > maxIndex) {
		
			return pixelUsed + maxIndex;
		} else {
		
			return super.computeEnd(end, pixelUsed);
		}
	}
	
	public void paintSelection(Graphics g) {
		
		if (!sheetView.sheet.isHidden()) {
			paintGridLines(g);
		}
	}
}
