/*
 * Lays out a sheet for painting through one GridLayout held in the inherited renderer field: the
 * first layoutSheet call creates it, and later calls hand the same values to update, which reuses
 * its row and column caches.
 */
package com.tf.cvcalc.view;

import java.awt.Rectangle;

import com.tf.cvcalc.doc.SheetModel;

public class CellGridView extends GridPainter {

	public CellGridView(BookView sheetContainer) {
		super(sheetContainer);
	}

	@Override
	protected void layoutSheet(SheetModel sheet, Rectangle bounds,
			int rowIndex, int colIndex, int rowPos, int colPos, int rowMax,
			int colMax, int hMarginWidth, int hMarginHeight, int gridWidth,
			int gridHeight, float zoom, int xRatio, int yRatio,
			boolean zoomable, boolean useFullRange, double zoomRatio,
			double printZoom) {

		if (renderer == null) {
			// Mode 1 makes GridLayout use plain row painters and keep its last laid-out row and
			// column.
			renderer = new GridLayout(bounds, rowIndex, colIndex, rowPos,
					colPos, rowMax, colMax, hMarginWidth, hMarginHeight,
					gridWidth, gridHeight, zoom, xRatio, yRatio, zoomable,
					useFullRange, zoomRatio, sheetView, sheet,
					palette, 1, printZoom);
		} else {
			renderer.update(bounds, rowIndex, colIndex, rowPos, colPos, rowMax,
					colMax, hMarginWidth, hMarginHeight, gridWidth, gridHeight,
					zoom, xRatio, yRatio, zoomable, useFullRange, zoomRatio,
					sheetView, sheet, palette, 1,
					printZoom);
		}
	}
}
