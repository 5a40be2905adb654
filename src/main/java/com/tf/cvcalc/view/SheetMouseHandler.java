package com.tf.cvcalc.view;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

import com.tf.common.util.Platform;
import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.CellPosition;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.action.AddRangeAction;
import com.tf.cvcalc.view.action.cursor.CursorMoveAction;
import com.tf.cvcalc.view.action.selection.RangeChangeAction;

/**
 * Sheet의 mouse action을 처리하기 위한 기본 구현 
 * . moved
 * . pressed
 * . dragged
 * . released
 */
public class SheetMouseHandler extends MouseAdapter
    implements MouseMotionListener, PropertyListener {
    	
	/** cursor image들 */
	public static final Cursor 
		defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR), handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR), 
			tableCursor = Toolkit.getDefaultToolkit().createCustomCursor((new javax.swing.ImageIcon(SheetMouseHandler.class.getResource("/com/tf/cvcalc/view/images/tableCursor.gif")).getImage()), new Point(15, 13), "tableCursor");
	
	/**
	 * Mouse states are kept by the renderer (see setState). STATE_NONE means the pointer is
	 * outside the sheet, and STATE_IDLE means it is inside. STATE_RESIZE is set when a press hits
	 * an object, and STATE_SELECT sends dragTo to processDragMove.
	 */
	public static final byte STATE_NONE		= (byte) 0xFF;
	public static final byte STATE_IDLE		= (byte) 0x00;
	public static final byte STATE_MOVE		= (byte) 0x01;
	public static final byte STATE_SELECT	= (byte) 0x02;
	public static final byte STATE_FILL		= (byte) 0x03;
	public static final byte STATE_RESIZE	= (byte) 0x04;
	
	/** sheet view */
	protected SheetContainer sheetView;
	
	/** mouse pressed 위치에서 drag를 시작할 수 없는 경우 */
	private boolean ignoreDrag = false;
	/** mouse drag를 처리 
	 *  . 자신의 row & col값, 
	 *  . 자신의 x & y값을 
	 *  propertyChange에서 사용하기 위해 멤버와 수정 */		
	
	protected int lastRow = -1;
	/** last column */
    protected int lastCol = -1;
    
    /** selection 처리를 다른 PaneContainer에서도 한다... */
    protected boolean selecting = false;
	
	/** 좌표 buffer */
    protected transient int[] pointBuffer = new int[2];
    
    /** last mouse x */
    private int lastX;
    /** last mouse y */
    private int lastY;
	
	/** 생성자 */
	protected SheetMouseHandler(SheetContainer sheetView) {
		this.sheetView = sheetView;
	}
	
	/** process mouse dragged event */	
	public void mouseDragged(MouseEvent me) {
	    // ignoreDrag comes from tryStartDrag on a left press; a press over an object clears it.
	    // While it is true, no drag event is forwarded and the selection does not change.
	    if (ignoreDrag) {
	        return;
	    }
	    
		// forward event
		dispatchDrag(me);
		// In resize state, drags only reach the renderer through dispatchDrag and never change the
		// selection.
		if (getState() == STATE_RESIZE) {
			return;
		}
		
		SelectionModel sModel = sheetView.getSelectionModel();
		// selection operation
		if (SwingUtilities.isLeftMouseButton(me)) {
			// store mouse location
		    lastX = me.getX();
		    lastY = me.getY();
			
			// drag mouse operation
			dragTo(me, sModel , lastX, lastY);
		}
	}
	
	
	/** process when drag event occur */
	protected void dispatchDrag(MouseEvent me) {
		// The first drag event only switches the renderer into drag mode, unless it is a popup
		// trigger. Only later events are forwarded to it.
		if (!isDragActive()) {
			if (!HiddenStateUpdater.isPopupTrigger(me)) {
				// set render so can draw
				setDragActive(true);
			}
		} else {
			forwardDrag(me);
		}
	}
	
	/**
	 * Mouse가 위치한 Spreadsheet cell 좌표를 계산하고 cell이 변한 경우에만 drag 처리를 한다.<br>
	 * 
	 * @param me MouseEvent 인스턴스 
	 * @param sModel SelectionModel
	 * @param lastX last point x 
	 * @param lastY last point y
	 * @see #processDragAutoFill(MouseEvent, SelectionModel, int, int)
	 * @see #processDragMove(int, int)
	 * @see #processDragPlain(SheetModel, SelectionModel, int, int)
	 */
	protected void dragTo(MouseEvent me, SelectionModel sModel, int lastX, int lastY) {
		// get the sheet model
		SheetModel sheet = sheetView.getSheet();
        // The deltas are counted from the pane's first row and column, so the result is an
        // absolute cell index.
        CellRange range = sheetView.getRange();
		
		// compute cell location information
		int lastCol = range.getFirstColumn();
		// The column is clamped to 0..255. For example, first column 250 with a delta of 10 gives
		// 260, which becomes 255.
		lastCol = lastCol + sheet.getColumnDelta(lastCol, lastX);
		if (lastCol < 0) {
			lastCol = 0;
		} else if (lastCol > 255) {
			lastCol = 255;
		}
		
		int lastRow = range.getFirstRow();
		// The row is clamped to 0..65535 in the same way. me may be null when called from
		// propertyChange, and it is not read here.
		lastRow = lastRow + sheet.getRowDelta(lastRow, lastY);
		if (lastRow < 0) {
			lastRow = 0;
		} else if (lastRow > 65535) {
			lastRow = 65535;
		}

		// compare with previous points
		if (this.lastRow != lastRow || this.lastCol != lastCol) {
		    
			// This runs only when the pointer has entered another cell. Events within the same
			// cell do nothing.
			switch (getState()) {
	            case SheetMouseHandler.STATE_SELECT:
	                processDragMove(lastRow, lastCol);
	                break;
			default:
		        // process drag
		        processDragPlain(sheet, sModel, lastRow, lastCol);
			}
			
			// set new
			this.lastRow = lastRow;
			// The unadjusted cell is stored here, replacing any frozen-pane-adjusted value that
			// processDragPlain stored.
			this.lastCol = lastCol;
		}
	}
	
	/** intialize last location */
	protected void processDragMove(int lastRow, int lastCol) {
		this.lastRow = lastRow;
		this.lastCol = lastCol;
		// This always throws. A subclass must override it before STATE_SELECT can reach dragTo.
		throw new IllegalStateException("processDragMove on viewer layer should not be called");
	}
	
	/** processing Drag operation - auto fill */
	protected void processDragAutoFill(MouseEvent me, SelectionModel sModel, int lastRow, int lastCol) {
		// This always throws. A subclass must override it before calling it.
		throw new IllegalStateException("processDragAutoFill on viewer layer should not be called");
	}
	
	/** 
	 * block 범위를 벗어난 row 값을 보정한다.
	 * @param blockRange client view의 block range
	 * @param sModel 현재 selection information 
	 * @param module 마우스 위치 cell의 row index 값
	 * @param module2 마우스 위치 cell의 column index 값
	 * @return 보정된 row index 값
	 */
	private int adjustRow(CellRange blockRange, SelectionModel sModel, int module, int module2) {
		// module is a row and module2 a column, and the row is returned. A value on the block's
		// last row or column is pushed one past it, so it counts as outside.
		if (module2 == blockRange.getLastColumn()) module2 ++;
		if (module == blockRange.getLastRow()) module ++;

		// 마우스 위치가 오버래핑 안된경우 - 위쪽이나 아래쪽에 있는 경우
		if (!blockRange.contains(module, module2) && !blockRange.containsRow(module)) {
			// 아래쪽에 있는 경우 
			if (module > blockRange.getLastRow()) {
				// 오버랩트된 row 갯수 +1 만큼 보정해서 되돌린다.
				module = Math.max(0, module - (module - blockRange.getLastRow() + 1));
			} else {
				// Below the block, the result is always the block's last row minus 1, clamped at
				// 0. For example, last row 10 and module 15 give 15 - 6 = 9. Above the block, the
				// result depends on where the active range starts.
				if (module > sModel.getActiveRange().getFirstRow()) {
					module = blockRange.getFirstRow();
				} else {
					module = Math.max(0, blockRange.getFirstRow() - 1);
				}
			}
		}
		return module;
	}
	
	/** block 범위를 벗어난 column 값을 보정한다. */
	private int adjustColumn(CellRange blockRange, SelectionModel sModel, int module, int module2) {
		// The same rule applied to columns, returning module2. For example, last column 5 and
		// module2 9 give 4.
		if (module2 == blockRange.getLastColumn()) module2++;
		if (module == blockRange.getLastRow()) module++;

		// 마우스 위치가 오버래핑 안된경우 - 왼쪽이나 오른쪽에 있는 경우
		if (!blockRange.contains(module, module2) && !blockRange.containsColumn(module2)) {
			// 오른쪽에 있는 경우, 오버랩트된 컬럼 갯수 +1 만큼 보정해서 되돌린다
			if (module2 > blockRange.getLastColumn()) {
				module2 = Math.max(0, module2 - (module2 - blockRange.getLastColumn() + 1));
			} else {
				// 왼쪽에 있는 경우
				if (module2 > sModel.getActiveRange().getFirstColumn()) {
					module2 = blockRange.getFirstColumn();
				} else {
					module2 = Math.max(0, blockRange.getFirstColumn() - 1);
				}
			}
		}
		return module2;
	}
	
	/** drag 위치에 따라 selection 영역을 변경한다 */
	protected void processDragPlain(SheetModel sModel, SelectionModel selModel, int mouseRow, int mouseCol) {
	    
		CellRange blockRange = sheetView.getRange();
		
		// 고정된 pane(FROZEN)인 경우, 마우스 위치값을 보정한다.
		if (sheetView.getSheet().isFrozen()) {
			// module starts as the column and module2 as the row. Each is replaced only for a
			// frozen axis, so an unfrozen axis keeps the raw pointer cell.
			int module = mouseCol;
			int module2 = mouseRow;

			// column 보정
			if (sheetView.isFrozen(true)) {
				module = adjustColumn(blockRange, selModel, mouseRow, mouseCol);
			}
			
			// row 보정
			if (sheetView.isFrozen(false)) {
				module2 = adjustRow(blockRange, selModel, mouseRow, mouseCol);
			}
			// replace
			mouseCol = module;
			mouseRow = module2;
		}

		// selection 시작한 row & col 값을 얻는다.
		int startRow = selModel.getActiveRow();
		int startCol = selModel.getActiveColumn();
		// 시작점보다 작은 경우와 큰경우를 나눈다
		int furthestRow = Math.min(startRow, mouseRow);
		int lastRow = Math.max(startRow, mouseRow);
		int furthestCol = Math.min(startCol, mouseCol);
		int lastCol = Math.max(startCol, mouseCol);
		
		// bookView is taken here because the next line shadows the field sheetView with the
		// BookView.
		BookWindow bookView = sheetView.getSheetView().getBookWindow();
		
        BookView sheetView = this.sheetView.getSheetView();
        int layoutType = sheetView.getLayoutModel().getLayoutType();
        // In layout 1 only the rows of the first iter range follow the mouse, and in layout 2 only
        // its columns do.
        if(1 == layoutType) {
            // row layout
            SelectionModel rowColIterSelection = sheetView.getSelectionRange();
            if(rowColIterSelection == null) {
                System.err.println("Woops~~ CVMouseHandler.processDragPlain rowColIterSelection is null");
            } else {
                // The clone is taken before the range is changed. It supplies the anchor and is
                // passed as the first argument of the change event.
                SelectionModel realSel = (SelectionModel)rowColIterSelection.clone();
                CellRange range = rowColIterSelection.getRange(0);
                range.setFirstRow(Math.min(realSel.getActiveRow(), mouseRow));
                range.setLastRow(Math.max(realSel.getActiveRow(), mouseRow));
                
                rowColIterSelection.setRange(range);
                
                sheetView.fireRowColIterSelectionChanged(realSel, rowColIterSelection);
                sheetView.repaint();
            }
        } else if(2 == layoutType) {
            // column layout
            SelectionModel rowColIterSelection = sheetView.getSelectionRange();
            if(rowColIterSelection == null) {
                System.err.println("Woops~~ CVMouseHandler.processDragPlain rowColIterSelection is null");
            } else {
                SelectionModel realSel = (SelectionModel)rowColIterSelection.clone();
                CellRange range = rowColIterSelection.getRange(0);
                range.setFirstColumn(Math.min(realSel.getActiveColumn(), mouseCol));
                range.setLastColumn(Math.max(realSel.getActiveColumn(), mouseCol));

                rowColIterSelection.setRange(range);
                
                sheetView.fireRowColIterSelectionChanged(realSel, rowColIterSelection);
                sheetView.repaint();
            }
        } else {
			// 현재의 선택영역에서 range 의 변위를 지정한다.
        	RangeChangeAction.changeRange(
        			sModel, selModel, 
        			new CellRange(furthestRow, furthestCol, lastRow, lastCol));
			// post property change to view ...
			PropertyEvent propertyChange = null;
			// The event name depends on whether selModel is the sheet's own selection model.
			if (selModel == sModel.getSelectionModel()) {
				propertyChange = new PropertyEvent(this, "selction", null, selModel);	
			} else {
				propertyChange = new PropertyEvent(this, "formulaSelection", null, selModel);
			}
			bookView.propertyChange(propertyChange);
        }
        
		// drag 상태가 idle인 경우만 변경한다
		if (sheetView.getDragState() == BookView.MODE_NONE) {
			sheetView.setDragState(BookView.MODE_EXTEND);
			bookView.propertyChange(new PropertyEvent(this, "selectionDragStarted", null, Boolean.TRUE));
		}
		// store last location
		this.lastRow = mouseRow;
		this.lastCol = mouseCol;
	}
	
	/** 
	 * update cursor location, cursor type 
	 */
	public final void mouseMoved(MouseEvent me) {
	    
	    // 현재 SheetContainer가 마지막 Focus된 뷰가 된다..
	    sheetView.getSheetView().setLastSheetView(sheetView);
	    
		// updating the sheet mouse handler state
		updateMouseState(me, sheetView.getSelectionColors());
		// cursor change
        if(!sheetView.getSheetView().isInEditMode()) {
            // The cursor is left alone while a cell is being edited.
            updateCursor(me);
        }
	}
	
	/** updating the sheet mouse handler state */
	protected void updateMouseState(MouseEvent me, SelectionColors ctx) {
		// invalid outside the sheet region
		if (isWithinSheet(me)) {
			setState(SheetMouseHandler.STATE_IDLE);
		} else {
			setState(SheetMouseHandler.STATE_NONE);
		}
	}
	
	/**
	 * mouse 위치가 sheet의 row, column 범위 안에 있는지 검사한다.
	 */
	private boolean isWithinSheet(MouseEvent me) {
		CellRange blockRange = sheetView.getRange();
		// Unless the pane's block ends at row 65536 or column 256, every point counts as inside.
		// Otherwise the column widths are subtracted from x, starting at the first column. Passing
		// column 255 means outside.
		if ((( blockRange.getLastRow() != 65536)
        &&  ((blockRange.getLastColumn() != 256)))) {
			return true;
		}
		
		SheetModel sModel = sheetView.getSheet();
		// loop count init
		int additiveCount = blockRange.getFirstColumn() - 1;
		// point x
		int temp = me.getX();
		// boolean store
		boolean hiddenState = true;		

		float zoom = sModel.getZoom();
		com.tf.cvcalc.doc.ColumnInfos cInfo = sModel.getColumnInfos();
		while (temp >= 0) {
			temp -= cInfo.getWidth(++additiveCount, zoom);
			// greater than screen count
			if (additiveCount > 255) {
				hiddenState = false;
				break;
			}
		}
		
		if (hiddenState) {
			// 보이는 영역이 없는 경우
			if (sheetView.getVisibleRowCount(sheetView.getHeight()) == 0) {
				// A pane that shows no rows is treated as outside.
				hiddenState = false;
			} else {
				additiveCount = blockRange.getFirstRow();
				temp = me.getY();
				
				// A negative y skips the row walk and stays inside. Otherwise the row heights are
				// subtracted the same way, with a limit of 65535.
				if (temp >= 0) { 
					additiveCount --;		// init count
					while (true) {
						if (temp < 0) {
							break;
						}
						temp -= sModel.getRowHeight(++additiveCount);
						if (additiveCount > 65535) {
							hiddenState = false;
							break;
						}
					}	
				}
			}
		}
		
		return hiddenState;
	}
	
	/** cursor update */
	protected void updateCursor(MouseEvent me) {
		// Outside the sheet the default cursor is used. Inside, the hand cursor is used while a
		// tip is visible and active, and the table cursor otherwise. Each cursor is only set when
		// it differs from the current one.
		if (getState() == SheetMouseHandler.STATE_NONE) {
			if (sheetView.getCursor() != SheetMouseHandler.defaultCursor) {
				sheetView.setCursor(SheetMouseHandler.defaultCursor);
			}
		} else {
			boolean hasTipText = CommentTooltip.tipVisible && CommentTooltip.tipActive;
			if (hasTipText) {
				if (sheetView.getCursor() != SheetMouseHandler.handCursor) {
					sheetView.setCursor(SheetMouseHandler.handCursor);
				}
			} else {
				if (sheetView.getCursor() != SheetMouseHandler.tableCursor) {
					sheetView.setCursor(SheetMouseHandler.tableCursor);
				}
			}
		}
	}
	
	/** check if has hit object */
	protected boolean isOverObject(MouseEvent me) {
		// This requires getObjectAt to return a non-null collection.
		return !sheetView.getObjectAt(me).isEmpty();
	}
	
	/** process mouse pressed event */
	public void mousePressed(MouseEvent mouseEvent) {
	    
		// 왼쪽 마우스 버튼만 받아들인다
        if ((!SwingUtilities.isLeftMouseButton(mouseEvent)) 
        		|| ((Platform.isMac() && (mouseEvent.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK))) { // ctrl+click은 무시하고 팝업메뉴실행 
		    // Only left presses are handled. On Mac, ctrl+left is left to the popup menu.
		    return;
		}
        
		// 1. 현재 pane을 sheet model에 설정한다
        applyPaneSelection(sheetView);
		// 2. H/Object 영역에 천이된 마우스 - 영역선택을 취소한다.
		if (isOverObject(mouseEvent)) {
			// The pressed pane is already active at this point. Resize state makes later drags go
			// only to the renderer.
			ignoreDrag = false;
			setState(SheetMouseHandler.STATE_RESIZE);
			return;
		}
		
		// 3. 마우스의 위치가 살아있는 포인트임을 보장한다.
		ignoreDrag = tryStartDrag(mouseEvent.getX(), mouseEvent.getY());
	        // drag 무시
        if (ignoreDrag) {
            // selection 무시
            selecting = false;
            // With selecting false, propertyChange ignores scroll events.
            return;
        }
        // selecting lets propertyChange replay the drag while the sheet scrolls.
        selecting = true;
		
        // selection 적용
        startSelection(mouseEvent);
	}
	
	/** 시작 셀렉션형태를 지정 */
    protected void startSelection(MouseEvent mouseEvent) {
        if ((CommentTooltip.tipVisible) ) {
            // tooltip이 떠있는 경우라면 1초 후 cursor를 reset 하자
            CursorResetTask cursorResetTask = new CursorResetTask(this);
            // Each press with a visible tip schedules a reset one second later on the shared
            // timer, in place of one still pending.
            TimerManager.getInstance().schedule(cursorResetTask, 1000);
        }
        
        applySelection(mouseEvent);
    }
	
	/** x, y point에 해당하는 cell을 바로 selection - shift 와 multi cell selection을 적용한다.*/
    protected void applySelection(MouseEvent mouseEvent) {
		// getting spreadsheet and selection model
		BookView sheetView = this.sheetView.getSheetView();
		SelectionModel selModel = this.sheetView.getSelectionModel();
		
		// updating selection
		boolean ctrlDown = HiddenStateUpdater.isShortcutDown(mouseEvent);
		SheetModel sModel = this.sheetView.getSheet();
		
		// tryStartDrag stored the pressed cell's row and column in these offsets, so visibleRow
		// and visibleCol are that cell.
		int visibleRow = sheetView.getHorizontalScrollOffset();
	    int visibleCol = sheetView.getVerticalScrollOffset();
		// A shortcut press adds the cell's range as another range. Shift extends from the anchor.
		// A plain press moves to the first cell of the range returned for the pressed cell.
		if (ctrlDown) {
			CellRange addRange = sModel.getCellRange(visibleRow, visibleCol);
			AddRangeAction.INSTANCE.add(sModel, selModel, addRange);
		} else {
			// with shift
			boolean shiftDown = mouseEvent.isShiftDown();
			if (!shiftDown) {
			    // 이동 - 하나의 범위만 선택
			    CursorMoveAction cursorMoveAction = CursorMoveAction.INSTANCE;
				cursorMoveAction.setExtendMode(false);
				CellRange curSelection = sModel.getCellRange(visibleRow, visibleCol);
				cursorMoveAction.setTargetCell(new CellPosition(curSelection.getFirstRow(), curSelection.getFirstColumn()));
				cursorMoveAction.setSelectionModel(selModel);
				cursorMoveAction.actionPerformed(null);
			} else {
			    // anchor에서 현재 cell까지 범위를 선택한다.
				int fRow = Math.min(visibleRow, selModel.getActiveRow());
				int lRow = Math.max(visibleRow, selModel.getActiveRow());
				int fCol = Math.min(visibleCol, selModel.getActiveColumn());
				int lCol = Math.max(visibleCol, selModel.getActiveColumn());
				RangeChangeAction.
				changeRange(sModel, selModel, new CellRange(fRow, fCol, lRow, lCol));
			}
		}
		// post property change to view ...
		PropertyEvent propertyChange = new PropertyEvent(this, "selction", null, selModel);
		BookWindow bookView = sheetView.getBookWindow();
		// request focus on sheet view
		sheetView.requestFocus();
		bookView.propertyChange(propertyChange);
	}
	
	/** pane selection */
	private void applyPaneSelection(SheetContainer sc)  {
		SheetModel sheetModel = sc.getSheet();
		sheetModel.setActivePane(sheetView.getPane());
	}
	
	/**
	 * Returns true when the drag must be ignored. The checks run in order, and the pressed cell is
	 * stored in the offsets, lastRow and lastCol even when it is then rejected.
	 */
	protected boolean tryStartDrag(int x, int y) {
        // 마우스의 드레그 영역의 살아있는 포인터를 보장한다
        BookView sheetView = this.sheetView.getSheetView();
        SheetModel sModel = this.sheetView.getSheet();
        
        // 1. 보이는 영역이 없는 경우
        if (this.sheetView.getVisibleRowCount(this.sheetView.getHeight()) <= 0) {
            return true;
        }
        
        // getCellRow and getCellColumn throw unless CursorFriend last saw a SheetViewHost, so it
        // must already hold this press.
        CursorFriend cursorFriend = CursorFriend.getInstance();

        // 3. 마우스 위치의 cell로 cursor를 옮긴다
		sheetView.setHorizontalScrollOffset(cursorFriend.getCellRow());
		lastRow = sheetView.getHorizontalScrollOffset();

		if (sheetView.getHorizontalScrollOffset() > 65535) {
            return true;
        }

		sheetView.setVerticalScrollOffset(cursorFriend.getCellColumn());
		lastCol = sheetView.getVerticalScrollOffset();
        if (sheetView.getVerticalScrollOffset() > 255) {
            return true;
        }
    	
		// Snapping can replace the stored pressed cell with a cell of the selection.
		snapToEdge(x, y);
        
        return false;
	}
	
	/**
	 * 특정 범위가 선택되었을때 셀과 셀사이의 라인에 마우스로 정확히 선택하기 위한 메소드.
	 * 2픽셀 이내의 오차를 주어 스냅되게 함.
	 * @param x mouse x
	 * @param y mouse y
	 */
	private void snapToEdge(int x, int y){

        BookView sheetView = this.sheetView.getSheetView();
        SheetModel sModel =	this.sheetView.getSheet();
        SelectionModel selModel = sModel.getSelectionModel();
        
		float zoom = sModel.getZoom();
	    
	    // This applies only to a single-range selection and a press outside it.
	    if(1 == selModel.getRangeCount()){
	    	if(selModel.getActiveRange().contains(sheetView.getHorizontalScrollOffset(), sheetView.getVerticalScrollOffset())){
	    		return;
	    	}
	    	
    		// The pane's first row and column are the origin that CellMetrics measures from.
    		int rowOffset = this.sheetView.getRange().getFirstRow();
    		int columnOffset = this.sheetView.getRange().getFirstColumn();
    		CellRange selectionRange = selModel.getActiveRange();
	    	int dif = 0;
	    	if(selectionRange.containsRow(sheetView.getHorizontalScrollOffset())
	    			&& sheetView.getVerticalScrollOffset() == selectionRange.getFirstColumn() - 1){
	    		int yy = CellMetrics.columnToPixel(columnOffset, selectionRange.getFirstColumn(), 0, sModel, zoom);
	    		dif = Math.abs(yy - x);
	    		// A press in the cell just left of the range snaps into it within 2 pixels of the
	    		// edge. For example, with the edge at 120, x=118 snaps and x=117 does not.
	    		if(-1 < dif && dif < 3){
	    			sheetView.setVerticalScrollOffset(selectionRange.getFirstColumn());
	    		}
	    	}else if(selectionRange.containsRow(sheetView.getHorizontalScrollOffset())
	    			&& sheetView.getVerticalScrollOffset() == selectionRange.getLastColumn() + 1){
	    		int yy = CellMetrics.columnToPixel(columnOffset, selectionRange.getLastColumn() + 1, 0, sModel, zoom);
	    		dif = yy - x;
	    		// On the right edge only an exact pixel hit snaps.
	    		if(0 == dif){
	    			sheetView.setVerticalScrollOffset(selectionRange.getLastColumn());
	    		}
	    	}else if(selectionRange.containsColumn(sheetView.getVerticalScrollOffset())
	    			&& sheetView.getHorizontalScrollOffset() == selectionRange.getFirstRow() - 1){
	    		int xx = CellMetrics.rowToPixel(rowOffset, selectionRange.getFirstRow(), 0, sModel, zoom);
	    		dif = Math.abs(xx - y);
	    	if(-1 < dif && dif < 3){
	    			sheetView.setHorizontalScrollOffset(selectionRange.getFirstRow());
	    		}
	    	}else if(selectionRange.containsColumn(sheetView.getVerticalScrollOffset())
	    			&& sheetView.getHorizontalScrollOffset() == selectionRange.getLastRow() + 1){
	    		int xx = CellMetrics.rowToPixel(rowOffset, selectionRange.getLastRow() + 1, 0, sModel, zoom);
	    		dif = xx - y;
	    	if(0 == dif){
	    		sheetView.setHorizontalScrollOffset(selectionRange.getLastRow());
	    		}
	    	}else{
	    		if(sheetView.getVerticalScrollOffset() == selectionRange.getFirstColumn() - 1
	    				&& sheetView.getHorizontalScrollOffset() == selectionRange.getFirstRow() - 1){
		    		int xx = CellMetrics.columnToPixel(columnOffset, selectionRange.getFirstColumn(), 0, sModel, zoom);
		    		int yy = CellMetrics.rowToPixel(rowOffset, selectionRange.getFirstRow(), 0, sModel, zoom);
		    		dif = Math.abs(xx - x);
		    		int dif2 = Math.abs(yy - y);
			    	// At a corner, both axes must meet their own tolerance before the row and
			    	// column snap together.
			    	if(-1 < dif && dif < 3 && -1 < dif2 && dif2 < 3){
			    		sheetView.setHorizontalScrollOffset(selectionRange.getFirstRow());
			    		sheetView.setVerticalScrollOffset(selectionRange.getFirstColumn());
			    	}		    			
	    		}else if(sheetView.getVerticalScrollOffset() == selectionRange.getFirstColumn() - 1
	    				&& sheetView.getHorizontalScrollOffset() == selectionRange.getLastRow() + 1){
		    		int xx = CellMetrics.columnToPixel(columnOffset, selectionRange.getFirstColumn(), 0, sModel, zoom);
		    		int yy = CellMetrics.rowToPixel(rowOffset, selectionRange.getLastRow() + 1, 0, sModel, zoom);
		    		dif = Math.abs(xx - x);
			    	if(-1 < dif && dif < 3 && 0 == yy - y){
			    		sheetView.setHorizontalScrollOffset(selectionRange.getLastRow());
			    		sheetView.setVerticalScrollOffset(selectionRange.getFirstColumn());
			    	}		    			
	    		}else if(sheetView.getVerticalScrollOffset() == selectionRange.getLastColumn() + 1
	    				&& sheetView.getHorizontalScrollOffset() == selectionRange.getFirstRow() - 1){
		    		int xx = CellMetrics.columnToPixel(columnOffset, selectionRange.getLastColumn() + 1, 0, sModel, zoom);
		    		int yy = CellMetrics.rowToPixel(rowOffset, selectionRange.getFirstRow(), 0, sModel, zoom);
		    		dif = Math.abs(yy - y);
			    	if(0 == xx - x && -1 < dif && dif < 3){
			    		sheetView.setHorizontalScrollOffset(selectionRange.getFirstRow());
			    		sheetView.setVerticalScrollOffset(selectionRange.getLastColumn());
			    	}
	    		}
	    	}
	    }
	}
	
	/** state change */
	protected void setState(byte newState) {
		// State lives in the renderer, not in this handler.
		sheetView.getSheetView().getRenderer().setMode(newState);
	}
	
	/** get mouse state */
	protected byte getState() {
		return sheetView.getSheetView().getRenderer().getMode();
	}
	
	/** set mouse drag is active */
	protected void setDragActive(boolean active) {
		sheetView.getSheetView().getRenderer().setDragging(active);
	}
	
	/** check if active drag mode */
	protected boolean isDragActive() {
		return sheetView.getSheetView().getRenderer().getDragging();
	}
	
	/** forward mouse drag to controller */
	protected void forwardDrag(MouseEvent me) {
		sheetView.getSheetView().getRenderer().setMouseEvent(me);
	}
	
	/** process curserFriend event */
	public void propertyChange(PropertyChangeEvent pe) {
	    // Hidden panes ignore all property changes.
	    if (!sheetView.isVisible()) {
	        return;
	    }
	    
		String propertyName = pe.getPropertyName();
		// Names are compared by reference, so they match only the same String instances, such as
		// these literals.
		if (selecting
				&& ("x" == propertyName
				|| "y" == propertyName
				|| "topRow" == propertyName
				|| "leftCol" == propertyName
				|| "rowTop" == propertyName
				|| "colLeft" == propertyName
				|| "hiddenAttributeChanged" == propertyName)) {
			boolean hasFrozenPane = sheetView.getSheet().isFrozen();
			// Without frozen panes, the last stored pointer position is replayed.
			if (!hasFrozenPane) {
				// 현재 내가 선택중일때만 정보를 처리다..
				dragTo(null, sheetView.getSelectionModel(), this.lastX, this.lastY);
			} else {
				// 선택을 시작한 pane에서만 선택처리
				MouseEvent lastMouseEvent = sheetView.getSheetView().getRenderer().getMouseEvent();
				if (lastMouseEvent != null && lastMouseEvent.getSource() instanceof SheetContainer) {
					SheetContainer paneContainer = (SheetContainer) lastMouseEvent.getSource();
					// The drag is replayed only in the pane where it started. Another pane hands
					// it to that pane's handler with selecting forced on for the call, then set to
					// false.
					if (this.sheetView == paneContainer) {
						dragTo(null, sheetView.getSelectionModel(), lastMouseEvent.getX(), lastMouseEvent.getY());
					} else {
						SheetMouseHandler mouseHandler = paneContainer.getMouseHandler();
						// drag operation selecting
						mouseHandler.setSelecting(true);
						mouseHandler.propertyChange(pe);
						mouseHandler.setSelecting(false);
					}
				}
			}
		}
	}
	
	/** mouse released */
	public void mouseReleased(MouseEvent e) {
		if (CommentTooltip.tipVisible && !HiddenStateUpdater.isPopupTrigger(e)) {
			// The first release with a visible tip marks it active, and a later release runs the
			// action.
			if (CommentTooltip.tipActive) { // 한번 더 클리꾸하면 팁을 감춘다.
				com.tf.calc.view.action.PathResolver.INSTANCE.actionPerformed(null);
				CommentTooltip.getInstance().hideTip();
			} else {
				CommentTooltip.tipActive = true;
			}
		}
		// Every release ends selection and resets the drag state. It posts the FALSE event even
		// when no drag started.
		selecting = false;
		BookView sheetView = this.sheetView.getSheetView();
		sheetView.setDragState(BookView.MODE_NONE);
		PropertyEvent ce = new PropertyEvent(this, "selectionDragStarted", null, Boolean.FALSE); 
		sheetView.getBookWindow().propertyChange(ce);
		// updating cursor
		updateCursor(e);
		setDragActive(false);
	}
	
	private void setSelecting(boolean selecting) {
		this.selecting = selecting;
	}
}
