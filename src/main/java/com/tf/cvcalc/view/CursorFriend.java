package com.tf.cvcalc.view;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import com.tf.cvcalc.ctrl.BookControl;
import com.tf.cvcalc.doc.CellRange;

/** Cursor 정보를 관장한다
 * mouse 위치의 sheet, cell 정보를 공동 관리 
 */
public class CursorFriend implements BookControl {
	
    /**
     * These hold the last mouse event seen. source is mapped to its view, and the cell is computed
     * from that view's range.
     */
    private Object source;
    private int x;
    private int y;
    private int cellRow;
    private int cellCol;
	private ArrayList listeners = new ArrayList();
	
	/**
	 * One lazily created instance is shared by every caller.
	 */
	private static CursorFriend instance;
    
    /**
     * add listener
     */
	public void addListener(Callback l) {
		listeners.add(l);
	}

    /**
     * remove listener
     */
    public void removeListener(Callback l) {
        listeners.remove(l);
    }

    /**
     * get listener
     */
    public Callback getListener(int index) {
        return (Callback) listeners.get(index);
    }

    /**
     * notify to observers.
     */
    private void notifyListeners() {
        int size = listeners.size();
        // The size is read once, so listeners added during notification are not called in this
        // round.
        for (int i = 0; i < size; i++) {
            getListener(i).handle(this);
        }
    }

    /**
     * check mouse pressed
     */
	public void mousePressed(MouseEvent me) {
		updateFromEvent(me);
	}

    /**
     * check mouse released
     */
	public void mouseReleased(MouseEvent me) {
		updateFromEvent(me);
	}

	/**
	 * check mouse moved
	 */
    public void mouseMoved(MouseEvent me) {
		updateFromEvent(me);
	}
    
    /**
     * check mouse dragged
     */
    public void mouseDragged(MouseEvent me) {
		updateFromEvent(me);
	}

    /**
     * check mouse entered
     */
    public void mouseEntered(MouseEvent me) {
        updateFromEvent(me);
    }

    /** Sees a pane's or row header's mouse event before its listeners; exits and clicks pass by. */
    public void mouseEvent(MouseEvent me) {
        if (me.getID() != MouseEvent.MOUSE_EXITED && me.getID() != MouseEvent.MOUSE_CLICKED) {
            updateFromEvent(me);
        }
    }

    /**
     * update from mouse event
     */
	private void updateFromEvent(MouseEvent me) {
		source = me.getSource();
		x = me.getX();
		y = me.getY();
		
		// replace source
		if (source instanceof RowHeader) {
		    source = ((RowHeader) source).getSheet();
        } else if (source instanceof ColumnHeaderView) {
            source = ((ColumnHeaderView) source).getContext();
        } else if (source instanceof SelectionFramePanel) {
            source = ((SelectionFramePanel) source).getOwnerView();
        }

        // Any source other than the mapped headers, the frame panel or a SheetViewHost fails this
        // cast.
        SheetViewHost svSource = (SheetViewHost) source;
        CellRange blockRange = svSource.getRange();

        int prevRow = cellRow;
        int prevCol = cellCol;
        // The cell is the block's first row or column plus the offset of the point.
        cellRow = blockRange.getFirstRow() + svSource.getRowOffset(y);
        cellCol = blockRange.getFirstColumn() + svSource.getColOffset(x);
        
        // 변경사항이 있는 경우만 notify
        if (prevRow != cellRow || prevCol != cellCol) {
        	notifyListeners();
        }
	}

    /**
     * cursor friend singleton - global
     */
	public static CursorFriend getInstance() {
        if (instance == null) {
            instance = new CursorFriend();
        }
		return instance;
	}
    
    /**
     * get source row
     */
    public int getCellRow() {
        // This throws after clearSource, or once dispose has dropped the source.
        if (source instanceof SheetViewHost) {
			return cellRow;
		}
		throw new IllegalStateException("source should be instance of Sheet View but " + source);
    }

    /**
     * get source column 
     */
    public int getCellColumn() {
        if (source instanceof SheetViewHost) {
            return cellCol;
        }
        throw new IllegalStateException("source should be instance of Sheet View but " + source);
	}
    
    /**
     * get x
     */
    public int getX () {
        return x;
    }

    /**
     * get y
     */
    public int getY () {
        return y;
    }

    /**
     * get snapshot source
     */
    public Object getSource() {
        return source;
    }
    
    /**
     * source clear - for remove component
     */
    public void clearSource() {
        source = null;
    }
    
    /**
     * string buffer to CellFriend info
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer("[CVCursorFriend] ");
    	sb.append(" Source:[");
    	sb.append(source).append(']');
        sb.append(cellRow).append('R');
        sb.append(cellCol).append('C');
    	return sb.toString();
    }

    /** {@inheritDoc} */
	public void dispose() {
        // The source is dropped only once its component is no longer displayable.
        if (source != null && source instanceof Component) {
			if (!((Component) source).isDisplayable()) {
			    source = null;
			}
        }
	}
}
