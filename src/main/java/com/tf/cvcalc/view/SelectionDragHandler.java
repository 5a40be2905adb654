package com.tf.cvcalc.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.action.AddRangeAction;
import com.tf.cvcalc.view.action.cursor.CursorMoveAction;
import com.tf.cvcalc.view.action.selection.RangeChangeAction;

/**
 * A handler for drag selecting cells with the row header.
 */
public class SelectionDragHandler extends MouseAdapter implements MouseMotionListener
{
    /** The owning header. */
    private final RowHeader owner;

    /** Anchor row of the selection.  */
    protected int anchor;

    /** Flag indicating that drag has started */
    private boolean dragStarted;
    
    /**
     * Reused range for the status bar message during a drag, reset before each update.
     */
    private CellRange lastRange;

    /**
     * Basic ctor.
     * @param hdr the owning header.
     */
    public SelectionDragHandler( RowHeader hdr )
    {
        owner = hdr;
        anchor = 0;
        dragStarted = false;
        lastRange = new CellRange();
    }

    /**
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed( MouseEvent e )
    {

        int r = rowAt( e.getY() );

        // Presses outside rows 0..0xFFFF are ignored, while drags clamp to that range instead.
        if( r < 0 || r > 0xFFFF )
        {
            return;
        }

        // The anchor is set before selectRow so later drags measure from this row.
        anchor = r;

        selectRow( e, r );
    }

    /**
     * Common logic between both the drag and press event for selecting rows.
     * 
     * @param e The event.
     * @param r The row to be selected.
     */
	protected void selectRow( MouseEvent e, int r ) {
		// The renderer mode is reset to 0 before any selection work.
		setMode( (byte)0 );
		
		/// Check if we're good to go.
		int mode = owner.sheet.getSheetView().getLayoutModel().getLayoutType();
		// In iteration mode 2 nothing is selected. Mode 1 works on a clone and publishes it as the
		// iteration selection. Mode 0 fires a normal selection change.
		if( mode == 2 ) {
			return;
		}

		/// Set up for selection changes.
		BookView sv = owner.sheet.getSheetView();
		SheetModel m = sv.getActiveSheet();
		SelectionModel usel = owner.sheet.getSelectionModel();
		// Cloned before computeSelection so listeners receive both the old and new selection.
		SelectionModel osel = (SelectionModel)usel.clone();
		// True when the sheet model's selection is a different object from the header's selection.
		boolean same = m.getSelectionModel() != usel;

		if( mode == 1 ) {
			usel = (SelectionModel) usel.clone();
		}

		usel = computeSelection( e, usel, r );

		sv.getStatusUpdater().setRepaintSource( owner.sheet.getActiveRegion() );

		/// Notify of the selection changes.
		if( mode == 0 )
		{
			RowHeader.fireSelectionChange( owner.sheet.getSheetView().getBookWindow(), this, osel, usel, same );
		}
		else
		{
			sv.setSelectionRange( usel );
			sv.fireRowColIterSelectionChanged( osel, usel );
		}
	}

    @Override
    public void mouseReleased( MouseEvent e )
    {
        // Releasing ends the active selection and broadcasts selectionDragStarted as false.
        owner.setSelectionActive( false );
        PropertyEvent pe = new PropertyEvent( this, "selectionDragStarted", null, false );
        owner.sheet.getSheetView().getBookWindow().propertyChange( pe );
    }

    /**
     * @param mode
     */
    protected void setMode( byte mode )
    {
        owner.sheet.getSheetView().getRenderer().setMode( mode );
    }

    /**
     * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
     */
    public void mouseDragged( MouseEvent e )
    {


        int r = rowAt( e.getY() );

        if( r > 0xFFFF )
        {
            r = 0xFFFF;
        }
        else if( r < 0 )
        {
            r = 0;
        }

        owner.sheet.getSheetView().getRenderer().setMouseEvent( e );

        /// Watch for drag and drop.
        if( anchor != r )
        {
            boolean psa = false;
            // The dragStarted flag is consumed once: the first drag after setDragStarted(true)
            // passes true and clears it.
            if( dragStarted )
            {
                psa = true;
                dragStarted = false;
            }

            extendSelection( r, psa );

            // The anchor follows the pointer, so extension runs only when the drag enters a
            // different row.
            anchor = r;
        }
    }

    /**
     * Places the selection into a "drag-selected" state.
     * 
     * @param i The row to select.
     */
    protected void extendSelection( int i, boolean pressSelectionActive )
    {

        if( !owner.isSelectionActive() )
        {
            owner.setSelectionActive( true );
        }

        SelectionModel usel = owner.sheet.getSelectionModel();
        BookView sv = owner.sheet.getSheetView();

        int sa = sv.getLayoutModel().getLayoutType();

        if( sa == 1 )
        {
            usel = sv.getSelectionRange();
        }

        SelectionModel osel = (SelectionModel) usel.clone();

        boolean same = usel != owner.sheet.getSheet().getSelectionModel();

        CellRange r = owner.sheet.getRange();

        /// Logic for dealing with merge cells.
        if( owner.sheet.isFrozen( false ) )
        {
            // On a frozen pane, r is the pane's range: a target row past its last row becomes
            // that last row before extending.
            if( !r.containsRow( i ) )
            {
                if( i > r.getLastRow() )
                {
                    i -= i-r.getLastRow();
                }
                else if( i <= usel.getActiveRange().getFirstRow() )
                {
                    i = r.getFirstRow()-1;
                }
                else
                {
                    i = r.getFirstRow();
                }
            }
        }
        
        usel.extendToRow( i );
        
        // RowHeader drag has started so send statusbar msg only if press selection is inactive
        if (!pressSelectionActive && !dragStarted) 
        {
        	// Min and max keep the range valid in either drag direction; columns 0..255 cover the
        	// full row.
        	lastRange.set(Math.min(anchor, i), 0, Math.max(anchor, i), 255);
        	owner.sheet.getSheetView().getStatusUpdater().setRepaintSource(new SheetView(lastRange));
        }
        else owner.sheet.getSheetView().getStatusUpdater().setRepaintSource( owner.sheet.getActiveRegion());

        if( sa == 1 )
        {
            sv.setSelectionRange( usel );
            
            sv.fireRowColIterSelectionChanged( osel, usel );
            sv.repaint();
            
        }
        else
        {
            RowHeader.fireSelectionChange( owner.sheet.getSheetView().getBookWindow(), this, osel, usel, same );
        }
    }

    /**
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    public void mouseMoved( MouseEvent e )
    {

    }

    /**
     * Converts a y value into a row index.
     * 
     * @param y the y value to convert.
     * 
     * @return the row under the y value.
     */
    public final int rowAt( int y )
    {
        // May return a negative row or one past 0xFFFF; callers check or clamp.
        int fr = owner.getFirstRow();

        return fr+owner.sheet.getSheet().getRowDelta( fr, y );
    }

    /**
     * Computes the selection for the row-select action.
     * 
     * Here it sets the new row range into the uncommitted selection.
     */
    private final SelectionModel computeSelection( MouseEvent e, SelectionModel usel, int r )
    {
        boolean shift = e.isShiftDown();
        boolean ctrl = e.isControlDown();

        SheetModel model = owner.sheet.getSheet();

        /// Selection start row.
        int sr = usel.getActiveRow();
        /// Selection end row.
        int er = r;

        // Shift extends from the selection start row to r, and Ctrl adds row r as another range.
        // Both cover columns 0..255.
        if( shift )
        {
            /// Range is from the current position to the activecell position.
            CellRange cr = new CellRange( sr, 0, er, 255 );
            RangeChangeAction.changeRange( model, usel, cr );
        }
        else if( ctrl )
        {
            CellRange cr = new CellRange( r, 0, r, 255 );
            AddRangeAction.INSTANCE.add( model, usel, cr );
        }
        else 
        {
            /// Preserve the uncommitted range.
            CellRange[] urngs = model.getMergedCells().getRanges();
            /// The uncommitted range that is possible to restore
            CellRange urng = null;
            if( urngs != null )
            {
                // The loop does not break, so when several uncommitted ranges contain r, the last
                // one wins.
                for( int i = 0; i<urngs.length; i++ )
                {
                    if( urngs[i].containsRow( r ) )
                    {
                        urng = (CellRange) urngs[i].clone();
                    }
                }
            }

            /// Shift the selection over without changing rows.
            CursorMoveAction.moveCursor( usel, r, 0, false );

            /// Commit the entire row range.
            if( urng != null )
            {
                usel.setRange( urng );
            }
            else
            {
                usel.setRange( new CellRange( r, 0, r, 255 ) );
            }

            /// Recheck for merges.
            RangeChangeAction.changeRange( model, usel, usel.getActiveRange() );
        }

        return usel;
    }

    /**
     * @param dragStarted the dragStarted to set
     */
    public void setDragStarted( boolean dragStarted )
    {
        this.dragStarted = dragStarted;
    }

}
