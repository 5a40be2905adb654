/*
 * Only declarations: the constants read true, false, true, false in order, and each axis pairs a
 * per-coordinate delta query with a scroll-by step.
 */
package com.tf.cvcalc.view;

import java.awt.event.MouseEvent;

import com.tf.cvcalc.doc.CellRange;

/**
 * A grid with auto-scroll deltas and steps, selection, an editing state and mouse handling.
 */
public interface GridView {
	
	public static final boolean FLAG_ONE = true;
	
	public static final boolean FLAG_TWO = false;
	
	public static final boolean FLAG_THREE= true;
	
	public static final boolean FLAG_FOUR = false;
	
	public int getColumnScrollDelta(int x);
	
	public int getRowScrollDelta(int y);
	
	public void scrollColumnsBy(int adjustment);
	
	public void scrollRowsBy(int adjustment);
	
	public int getWidth();
	
	public int getHeight();
	
    public CellRange getRange();
    
    public boolean isEditing();
    
    public void setSelectedRow(int row);
    
    public void setSelectedColumn(int column);
    
    public void handleMouse(MouseEvent e);
    
    /**
     * Returns a GridView, so callers can chain further calls on the result.
     */
    public GridView configure(boolean flag1, boolean flag2);
    
    public boolean applyFilter(boolean flag);

}
