package com.tf.cvcalc.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Timer;

import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.action.AutoScrollAction;

/**
 * This class listens for mouse gestures and maps them to
 * scrolling actions.
 * 
*/
public class AutoScrollMouseListener extends MouseAdapter implements MouseMotionListener {
    /** The book view this listener scrolls. */
    protected BookView bookView;
    
    /**
     * Fires AutoScrollAction every 80 ms while running; it is started by a drag and stopped only
     * on release.
     */
    private Timer scrollTimer;
    
    /**
     * Shared by every instance and every call; each locate result is read right after the call
     * that fills it.
     */
    private static int[] scrollResult = new int[2];
    
    /**
     * Constructs an istance with bookView to be auto scroll mouse Listener.
     * 
     * @param bookView the BookView for controller.
     */
    protected AutoScrollMouseListener(BookView bookView) {
        super();
        this.scrollTimer = new Timer(80, AutoScrollAction.INSTANCE);
        this.bookView = bookView;
    }
    
    /**
     * mouse drag에대한 정보를 action에 넘김
     * @param e the mouse event.
     */
    public void mouseDragged(MouseEvent e) {
        autoScroll((GridView)e.getSource(), e.getX(), e.getY());
    }
    
    /**
     * mouse drag에대한 정보를 action에 넘기고 필요하면 스크롤 타이머를 시작한다.
     * @param gv the grid view, x and y the mouse drag position
     */
    private void autoScroll(GridView gv, int x, int y) {
        //background일때 스크롤 되어지는것 방지.
        if (FocusWindowTracker.getActiveWindow() == null) {
            return;
        }
        // Only a grid view that is editing scrolls.
        if (!gv.isEditing()) {
            return;
        }
        AutoScrollAction scrollAction = AutoScrollAction.INSTANCE;
        // The y position feeds the row delta and x the column delta.
        scrollAction.setRowDelta(gv.getRowScrollDelta(y));
        scrollAction.setColumnDelta(gv.getColumnScrollDelta(x));
        scrollAction.setGridView(gv);
        // Started only when a step is nonzero and the timer is idle, so further drags do not
        // restart it.
        if ((scrollAction.getRowDelta() != 0 || scrollAction.getColumnDelta() != 0) && 
            !scrollTimer.isRunning()) {
            scrollTimer.start();
        }
    }
    
    /**
     * computeScrollDelta
     * col이나 row 추가.
     * @param sheetModel 행이나 열을 찾을 sheetModel
     * @param position x나  y
     * @param isY 열인지 행인지 확인한다.
     * @param gridView 직접 계산을 할용할 GridView.
     * @return int 몇개나 (row or column) 을 추가할것인지
     */
    static int computeScrollDelta(
            SheetModel sheetModel, 
            int position, 
            boolean isY,
            GridView gridView){
        
        // A position inside 0..extent gives 0. Beyond the end, the result is the located index
        // minus the last visible index, plus 1 if scrollResult[1] > 0: visible 10..20 with 22 and
        // 5 gives 3. Before the start, the located index minus the first visible index.
        int delta = 0;
        int viewExtent = (isY)? gridView.getHeight(): gridView.getWidth();
        // only a position outside of the viewExtent scrolls
        if ((position < 0) || (position > viewExtent)) {
            CellRange dirtyRange = gridView.getRange();
            int start = (isY)? dirtyRange.getFirstRow(): dirtyRange.getFirstColumn();
            int end = (isY)? dirtyRange.getLastRow(): dirtyRange.getLastColumn();
            // find the nearest base sort of thing
            if (isY){
                CellMetrics.locateRow(sheetModel, sheetModel.getZoom(), start, position, scrollResult);
            } else {
                CellMetrics.locateColumn(sheetModel, sheetModel.getZoom(), start, position, scrollResult);
            }
            int base = 0;
            //base index is in result[0]
            if (position >= 0){
                base = (scrollResult[0] - end);
                base += (scrollResult[1] > 0? 1: 0);
            } else {
                base = (scrollResult[0] - start);
            }
            delta += base;
        }
        return delta;
    }

    /**
     * Turn off the scrolling
     */
    public void mouseReleased(MouseEvent e) {
    	scrollTimer.stop();
    }
    
    /**
     * mouse 이동시 빈함수.
     */
    public void mouseMoved(MouseEvent e) {
    }
    
    /**
     * 스크롤 타이머가 동작중인지 확인한다.
     * @return boolean 타이머가 동작중이면 true, 아니면 false.
     */
    public boolean isScrolling(){
        // The constructor always creates the timer, so this check only guards against later
        // changes.
        if(scrollTimer == null){
            //nothing
            return false;
        }
        
        if (scrollTimer.isRunning()) {
            //running now
            return true;
        }  else {
            //the timer has stopped.
            return false;
        }
    }
}
