/*
 * Paints a filled, outlined frame whose fill depends on whether the active sheet's selection has
 * an active range and selection is enabled, and on mouse press adds or sets a fixed cell range in
 * the sheet's selection. A press clones the current selection model, lets computeSelection change
 * the clone, then sets the active pane and installs the clone on the sheet; a release sends
 * selectionDragStarted with FALSE to the book window. The panel is a book-window listener only
 * between addNotify and removeNotify, and revalidates or repaints on sheet and zoom property
 * changes.
 */
package com.tf.cvcalc.view;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.doc.CellCommandTarget;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;

/**
 * A component that paints the selection frame of the sheet view and
 * changes the selection of the sheet on mouse presses.
 */
public class SelectionFramePanel extends JComponent
								 implements MouseListener,
								 			CellCommandTarget,
								 			PropertyListener {

											 	protected BookView owner;
											 	
											 	public SelectionFramePanel(BookView owner) {
											 		this.owner = owner;
											 		addMouseListener(this);
											 	}								 			

				/**
				 * Returns true on the first range whose isActive is true; a model with no ranges
				 * gives false.
				 */
				private static boolean hasActiveSelection(SelectionModel sel) {
					int count = sel.getRangeCount();
					for (int i=0; i < count; i++) {
						if (sel.getRange(i).isActive()) {
							return true;
						}
					}
					return false;
				}

	protected void paintComponent(Graphics g) {
		// Both conditions must hold for the active fill colour; otherwise the normal fill is used.
		if(hasActiveSelection(owner.getActiveSheet().getSelectionModel()) && owner.isSelectionEnabled()) {
			g.setColor(SelectionColors.activeFillColor);
		} else {
			g.setColor(SelectionColors.fillColor);
		}

		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setColor(SelectionColors.borderColor);
		// Width and height are reduced by one because drawRect covers one pixel more than its
		// size, which keeps the right and bottom edges inside the component.
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
	
	public void mouseClicked(MouseEvent e) {
		
	}

	public void mouseEntered(MouseEvent e) {
		setCursor(SheetMouseHandler.tableCursor);
	}

	public void mouseExited(MouseEvent e) {
		
	}

	/**
	 * Calls the book window's propertyChange directly with new value FALSE rather than firing
	 * through this component.
	 */
	public void mouseReleased(MouseEvent e) {
		PropertyEvent pse = new PropertyEvent(this,
			ViewEventNames.selectionDragStarted, null, Boolean.FALSE);
		owner.getBookWindow().propertyChange(pse);
	}

	public void mousePressed(MouseEvent e) {
		
		/* compute the selected range. */
		SheetModel sheet = owner.getActiveSheet();
		// Changes are made on a clone and reach the sheet only through setSelectionModel below.
		SelectionModel sel = (SelectionModel)sheet.getSelectionModel().clone();
		sel = computeSelection(e, sel);
		
		/* change the activeCell and the selectionModel. */
		sheet.setActivePane((short)3);
		sheet.setSelectionModel(sel);
	}

	/**
	 * Computes the selection after mouse click. 
	 * 
	 * @return and update param 'sel' that should be set to the sheet for this mouse click. 
	 */
	final protected SelectionModel computeSelection(MouseEvent e, SelectionModel sel) {
		SheetModel sheet = owner.getActiveSheet();
		// A null model is allowed and is replaced by a clone of the sheet's current one.
		if (sel == null) {
			sel = (SelectionModel)sheet.getSelectionModel().clone();
		}

		// With Ctrl, the active cell is read before add and restored after it, so the cell stays
		// where it was whatever add does to it.
		if (e.isControlDown()) {
			int row = sel.getActiveRow();
			int col = sel.getActiveColumn();

			// make new selection
			sel.add(new CellRange(0, 0, 0xFFFF, 0xFF));
			sel.setActiveCell(row, col);

		} else if (e.isShiftDown()) {
			// adjust the selection area
			sel.selectCell(sel.getActiveRow(), sel.getActiveColumn());
			sel.setRange(new CellRange(0, 0, 0xFFFF, 0xFF));
		} else {
			// adjust the selection area
			sel.selectCell(sel.getActiveRow(), sel.getActiveColumn());
			sel.setRange(new CellRange(0, 0, 0xFFFF, 0xFF));
		}
		return sel;
	}

	/**
	 * Events are ignored while the panel is hidden.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (!isVisible()) return;

		String name = e.getPropertyName();
		if (HiddenStateUpdater.isActiveSheetOrBook(name)
				|| name == "zoom") {
			revalidate();
		}
		
		// A zoom change triggers both revalidate and repaint.
		boolean repaint = HiddenStateUpdater.isSheetProperty(name)
			|| name == "zoom";
			
		if (repaint) {
			repaint();
		}
	}
	
	/**
	 * Registration is tied to the displayable lifecycle so removeNotify can undo it.
	 */
	public void addNotify() {
		super.addNotify();
		owner.getBookWindow().addListener(this);
	}

	public void removeNotify() {
		super.removeNotify();
		owner.getBookWindow().removeListener(this);
	}

	/**
	 * Returns the owner's active sheet view, not this panel.
	 */
	SheetContainer getOwnerView() {
		return owner.getActiveSheetView();
	}
	
}
