package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;

/**
 * A view range built from a clone of the range of a {@link SelectionModel}
 * joined with another {@link CellRange}.
 * 
 */
public class ClonedRangeView extends ViewportBase {

	/**
	 * Create a view from a copy of the range of {@code target}.
	 * 
	 * @param target
	 *            the selection whose range is copied.
	 * @param newSelection
	 *            the range joined to the copy.
	 */
	public ClonedRangeView(SelectionModel target, CellRange newSelection) {
		// The range is cloned so that the union below leaves the selection model's own range
		// unchanged.
		sheet = (CellRange) target.getActiveRange().clone();
		sheet.union(newSelection);
	}
	
}
