/*
 * Merges PropertyListener, ViewFactory, GridView, DrawingHost and BookControl, and adds accessors
 * for the sheet model, cell range, scroll positions, selected row and column, size, and row and
 * column offsets.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.ctrl.BookControl;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.drawing.DrawingHost;

public interface SheetViewHost extends PropertyListener, ViewFactory, GridView, DrawingHost, BookControl {
	/**
	 * MODE_BOTH equals MODE_FIRST | MODE_SECOND, so the four values are the combinations of two
	 * bit flags.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_BOTH = 3;

	public void setDocument(SheetModel workbook);
	
	public SheetModel getSheetBook();

	public CellRange getRange();

	public int getRowScroll();
	
	public void setSelectedRow(int row);

	public int getColScroll();
	
	public void setSelectedColumn(int column);

	public int getWidth();

	public int getHeight();
	
	public void setSheet(CellRange range);

	public void setEditSheet(CellRange range);

	public int getRowOffset(int rowNo);

	public int getColOffset(int colNo);
}
