package com.tf.cvcalc.view;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.action.ZoomAction;
import com.tf.cvcalc.view.print.PrintPreviewPanel;
import com.tf.cvcalc.view.ui.SheetScrollBar;

/**
 * A MouseWheelListener for the BookView component. Sheet-to-sheet, column-to-column, etc.
 */
public class WheelHandler implements MouseWheelListener {
	protected BookView view;

	protected WheelHandler( BookView view ) {
		this.view = view;
	}

	private final void scrollCells( MouseWheelEvent e ) {
		// Sheet switching by wheel only happens in input mode 0; otherwise the event is ignored.
		if( view.getBookWindow().getInputMode() != 0 ) {
			return;
		}

		Workbook book = view.getSheetBook();
		int     sidx = book.getActiveSheetIndex();
		int     didx;

		if( e.getWheelRotation() < 0 ) {
			didx = book.getPreviousVisibleSheetIndex();
		} else {
			// The forward search starts after the active sheet. A result of -1 from either lookup
			// leaves the active sheet unchanged.
			didx = book.getNextVisibleSheetIndex( sidx+1 );
		}

		if( didx != -1 ) {
			view.getSheetBook().setActiveSheetIndex( didx );
		}
	}

	private final void zoomByWheel( MouseWheelEvent e ) {
		/// Snap the current scale to the neighbouring 15 percent step.
		int     off = -1*e.getWheelRotation();

		float   fzoom;
		SheetModel sheet = view.getActiveSheet();

		// Zoom is held as a fraction but snapped in percent, on steps 10, 25, 40, 55 and so on.
		// Example: 0.5 becomes 0.55 on wheel up and 0.40 on wheel down. This runs before the
		// enabled check, so a zoom under 10 percent throws even when zooming is disabled.
		fzoom = snapZoom( sheet.getZoom()*100, off )/100;

		if( ZoomAction.INSTANCE.isEnabled() ) {
			view.getActiveSheet().setZoom( fzoom );
		}
	}

	private final void handleWheel( MouseWheelEvent e ) {
		scrollActiveControl( e );
	}

	//-------------------------------------------------------------
	// Scrolling methods.
	//-------------------------------------------------------------
	/** Scrolls the active control explicitly. */
	private void scrollActiveControl( MouseWheelEvent event ) {
		SheetModel sheet = view.getActiveSheet();
		SheetContainer sv;
		// With frozen panes, the wheel always drives view 3 instead of the active view.
		if (sheet.isFrozen()) sv = view.getSheetViewAt(3);
		else sv = view.getActiveSheetView();


		if( sv != null ) {
			short sid = sv.getPane();
			SheetScrollBar c = null;
			boolean usel = false;
			ScrollController sc = view.getScrollController();
			// Shift-wheel uses scroll bar 0 or 1, and the plain wheel uses 3 or 2, chosen by the
			// view id.
			if( event.isShiftDown() ) {
				switch( sid ) {
				case 2:
				case 3: {
					c = sc.getScrollBar( 0 );
				} break;
				default: {
					c = sc.getScrollBar( 1 );
				} break;
				}
			} else {
				usel = true;
				switch( sid ) {
				case 1:
				case 3: {
					c = sc.getScrollBar( 3 );
				} break;
				default: {
					c = sc.getScrollBar( 2 );
				} break;
				}
			}
			// Example: rotation 1 with scroll amount 3 moves three non-hidden indices forward.
			int off = event.getWheelRotation()*event.getScrollAmount();
			int cur = c.getValue();

			if (usel) {
				cur = skipHiddenRows(sheet, cur, off);
			}
			else {
				cur = skipHiddenColumns(sheet, cur, off);
			}
			// Only the upper bound is clamped here; the helpers already stop at 0.
			c.setValue( usel ? Math.min( 0xFFFF, cur ):Math.min( 0xFF, cur ));
		}
	}

	/**
	 * Hidden indices are stepped over without counting. Example: cur 5, off 1, index 6 hidden
	 * returns 7. Stops at 0 or 0xFFFF.
	 */
	private int skipHiddenRows(SheetModel sheet, int cur, int off) {		
		if (off >= 0) {
			while (off != 0) {
				if (cur >= 0xFFFF) {
					return 0xFFFF;
				}
				if (!sheet.isRowHidden(++cur)) {
					off--;
				}
			}
		}
		else {
			while (off != 0) {
				if (cur <= 0) {
					return 0;
				}
				if (!sheet.isRowHidden(--cur)) {
					off++;
				}
			}
		}
		return cur;
	}

	private int skipHiddenColumns(SheetModel sheet, int cur, int off) {		
		if (off >= 0) {
			while (off != 0) {
				if (cur >= 0xFF) {
					return 0xFF;
				}
				if (!sheet.isColumnHidden(++cur)) {
					off--;
				}
			}
		}
		else {
			while (off != 0) {
				if (cur <= 0) {
					return 0;
				}
				if (!sheet.isColumnHidden(--cur)) {
					off++;
				}
			}
		}
		return cur;
	}

	/**
	 * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
	 */
	public void mouseWheelMoved( MouseWheelEvent e ) {
		Object src = e.getSource();

		// Ignore the wheel while the left button is down.
		if( !SwingUtilities.isLeftMouseButton( e ) )
			if( src instanceof BookView ) {
				// Ctrl-Shift switches sheets and Ctrl alone zooms. Any source other than
				// BookView is cast to PrintPreviewPanel, with rotation reduced to -1 or 1.
				if( e.isControlDown() ) {
					if( e.isShiftDown() ) {
						scrollCells( e );
					} else {
						zoomByWheel( e );
					}
				} else {
					handleWheel( e );
				}
			} else {
				((PrintPreviewPanel)src).scroll( e.isShiftDown(), e.getWheelRotation() < 0 ? -1 : 1 );
			}
	}

	/**
	 * Computes the next zoom step using the current Zoom value and direction.
	 * 
	 * @param current
	 *            The current Zoom value.
	 * @param direction
	 *            The incrementation direction.
	 * 
	 * @return The value of the next zoom step.
	 * 
	 */
	public static float snapZoom( float current, int direction ) {
		/// Round the value to 2 dp.
		float val = roundTo( current, 2 );

		// Precondition: the current zoom must be at least 10 percent.
		if( val < 10 ) {
			/// Really shouldn't let the sheet go below 10.
			throw new IllegalStateException( "Zoom cannot be less than 10" );
		}

		/// Now find the current value in the range.
		int i;
		// Leaves i at the first step 10+15k that is not below val.
		for( i=10; i<val; i+=15 ) {
		}

		/// Set i to the last position between.
		if( val == i ) {
			/// Right on a snap, so just move with the direction.
			i += 15*direction;
		} else if( direction < 0 ) {
			/// On a negative, go to the snap below the next one.
			i -= 15;
		}

		// The result is always clamped to 10..400 percent.
		if( i < 10 ) {
			i = 10;
		}

		if( i > 400 ) {
			i = 400;
		}

		return i;
	}

	/**
	 * Rounds a floating point value to a given number of digits after the
	 * decimal place.
	 * 
	 * @param a
	 *            The value to be converted.
	 * 
	 * @param b
	 *            The number of digits to round to.
	 * 
	 * 
	 * @return a rounded to b places
	 * 
	 */
	private static float roundTo( float a, int b ) {
		// Rounds half up. Example: 54.996 with b=2 gives 55.0.
		double c = Math.floor( a*Math.pow( 10, b )+.5 )*Math.pow( 10, -b );
		return (float)c;
	}
}
