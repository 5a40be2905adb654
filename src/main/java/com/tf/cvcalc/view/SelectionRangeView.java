package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.SheetModel;

/**
 * A range made of a single cell, expanded by the merged cells of the sheet
 * and joined with every range of a {@link RangeList}.
 */
public class SelectionRangeView extends ViewportBase {

	/**
	 * Create a view wrapping {@code target}.
	 * 
	 * @param docCtx
	 *            the worksheet whose merged cells expand the start cell.
	 * @param target
	 *            the ranges joined to the start cell.
	 * @param width
	 *            first coordinate of the start cell.
	 * @param height
	 *            second coordinate of the start cell.
	 */
	public SelectionRangeView(SheetModel docCtx, RangeList target, int width,
			int height) {
		// Both corners are the same point, so the range starts as the single cell at (width,
		// height).
		sheet = new CellRange(width, height, width, height);
		// Merged cells expand the start cell before any list range is joined. An empty list leaves
		// only the expanded cell.
		sheet = docCtx.getMergedCells().expand(sheet);

		for (int i = 0; i < target.size(); i++) {
			sheet.union(target.get(i));
		}
	}
}
