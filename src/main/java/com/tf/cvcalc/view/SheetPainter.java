package com.tf.cvcalc.view;

import com.tf.common.filter.PaintableSource;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRenderer;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A class which is responsible for supplying current sheet page to preview.
 * 
 */
public class SheetPainter implements PaintableSource {
	private BookWindow window;

	/**
	 * Constructs an instance.
	 * 
	 * @param window a BookWindow instance
	 */
	public SheetPainter(BookWindow window) {
		this.window = window;
	}

	/**
	 * @return the width of page
	 * @see com.tf.common.filter.PaintableSource#getWidth()
	 */
	public int getWidth() {		
        // The width runs from column 0 to one past the last used column, measured at zoom 1.0.
        SheetModel sheet = window.getBook().getActiveSheet();		
		return CellMetrics.columnToPixel(0, sheet.getMaxColumn() + 1, 0, sheet, 1.0F);
	}

	/**
	 * @return the height of page
	 * @see com.tf.common.filter.PaintableSource#getHeight()
	 */
	public int getHeight() {		
        // The height runs from row 0 to one past the last used row, measured at zoom 1.0.
        SheetModel sheet = window.getBook().getActiveSheet();
		return CellMetrics.rowToPixel(0, sheet.getMaxRow() + 1, 0, sheet, 1.0F);
	}	
	
	/**
	 * @see com.tf.common.filter.PaintableSource#drawBook(java.awt.Graphics)
	 */
	public void drawBook(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		// The whole used area is painted unscrolled, from the top-left cell, at zoom 1.0 with no
		// rotation, by a print painter of its own (print zoom 1.0), apart from the panes' painter.
		// It drops the last row and column it lays out, so it lays out one more of each.
		Rectangle rect = new Rectangle(0, 0, width, height);
		
		SheetModel sheet = window.getBook().getActiveSheet();      
		 
		new GridPainterImpl(window.getBookView()).paintSheet(g, sheet, rect,  
												   0, 0, 0, 0, width + 1, height + 1, 1.0F,      
												   false, false, 1.0, 1.0);
		
		// Shapes are painted after the cells so they sit on top of the grid.
		SheetDrawingView sv3 = new SheetDrawingView();
		sv3.setSheet(sheet);
		ShapeRenderer renderer = sv3.getContext();
		
		IShapeList shapeList = sheet.getShapes();
		// Shapes paint in list order, so a later shape covers an earlier one where they overlap.
		for (int i=0, len=shapeList.getShapeCount(); i<len; i++){
			renderer.createRenderer(shapeList.getShape(i)).paint(g);
		}
		
	}
}
