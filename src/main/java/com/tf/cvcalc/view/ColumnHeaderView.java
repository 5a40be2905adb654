package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.DisplayListener;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.util.ColumnNames;
import com.tf.cvcalc.doc.CellCommandTarget;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.action.AutoScrollAction;

/**
 * The column header of a sheet view. Shows the column labels
 * A, B, C, ...
 */
public class ColumnHeaderView extends JComponent implements CellCommandTarget,
		DisplayListener, PropertyListener, GridView {

	/** The context to which all this is attached. */
	protected SheetContainer container;

	/** The column label format. */
	private FontFormat headerFormat;

	/** The drag state of the sheet view. */
	protected DragState mouseHandlerHolder;

	/**
	 * A {@link SelectionMouseListener} that handles mouse presses and drags
	 * on this header.
	 */
	protected SelectionMouseListener mouseListener;

	/** No drag mode. Used to identify drag mode. */
	protected static final int MODE_NONE = 0;

	/** The drag mode. Used to identify drag mode. */
	protected static final int MODE_DRAG = 1;

	/** Drag to extend mode. Used to identify drag mode. */
	protected static final int MODE_EXTEND = 2;

	/** The current drag mode. */
	protected int dragState;

	/**
	 * Creates a new column header for the given container.
	 * 
	 * @param container
	 *            the container of the doc context.
	 */
	public ColumnHeaderView(SheetContainer container) {
		// Set some values
		this.container = container;
		// The drag state is read from the sheet view once, at construction, and is shared with the
		// other headers of that view.
		this.mouseHandlerHolder = container.getSheetView().getRenderer();

		// Add mouse listeners
		this.mouseListener = createMouseListener();
		// Presses and motion reach both this header's own selection listener and the sheet view's
		// shared auto-scroller.
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);
		AutoScrollMouseListener autoScroller = container.getSheetView()
				.getController();
		addMouseListener(autoScroller);
		addMouseMotionListener(autoScroller);

		// Read the header formats
		loadHeaderFormat();
	}

	/**
	 * Create the appropriate mouse listener instance.
	 * 
	 * @return an instance of {@link SelectionMouseListener}
	 */
	protected SelectionMouseListener createMouseListener() {
		return new SelectionMouseListener(this);
	}

	/**
	 * Reports the first column of the container's range.
	 * 
	 * @return a column index in the current worksheet
	 */
	protected final int getScrollColumn() {
		// Painting and drag offsets count from this column, the first column of the container's
		// range.
		return container.getRange().getFirstColumn();
	}

	/**
	 * Paints this header.
	 * 
	 * @param g
	 *            the graphics context.
	 */
	public void paintComponent(Graphics g) {
		paintColumns(g);
	}

	/**
	 * Draws one column.
	 * 
	 * @param g
	 *            the graphics context.
	 * @param xpos
	 *            start of cell in pixels
	 * @param xpos2
	 *            end of cell in pixels
	 * @param column
	 *            column index.
	 * @param previousHidden
	 *            did we just pass a hidden column?
	 * @param highlight
	 *            draw highlighted?
	 */
	private final void drawColumn(Graphics g, int xpos, int xpos2, int column,
			boolean previousHidden, boolean highlight) {

		// We really only need to paint the width of the column.
		g.setClip(0, 0, getWidth(), getHeight());
		// The clip is first reset to the whole component, because clipRect only narrows the
		// current clip. It is then narrowed to this column so the fill and text stay inside it.
		g.clipRect(xpos, 0, xpos2 - xpos, getHeight());

		// Fill
		Color sizeColor = null;
		if (highlight) {
			sizeColor = SelectionColors.HEADER_HIGHLIGHT;
		} else {
			sizeColor = SelectionColors.HEADER_BACKGROUND;
		}

		// Colors are compared by reference, so setColor is skipped only when the very same object
		// is already set.
		if (g.getColor() != sizeColor) {
			g.setColor(sizeColor);
		}
		g.fillRect(xpos, 0, xpos2 - xpos, getHeight());

		// Outline
		g.setColor(SelectionColors.HEADER_BORDER);
		// Both branches end the rectangle at xpos2 - 1. Normally it starts at xpos - 1, drawing
		// over the previous column's right edge. After a hidden column it starts at xpos, so a
		// doubled line marks the hidden spot.
		if (previousHidden) {
			g.drawRect(xpos, 0, xpos2 - xpos - 1, getHeight() - 1);
		} else {
			g.drawRect(xpos - 1, 0, xpos2 - xpos, getHeight() - 1);
		}

		// Draw mark at the last column before pane 3
		if (container.getSheet().isFrozen()
				&& column == container.getSheetView().getSheetView(3).getRange()
						.getLastColumn() - 1) {
			g.setColor(Color.BLACK);
			g.drawLine(xpos2 - 1, 0, xpos2 - 1, getHeight());
		}

		// Draw
		drawHeaderText(g, xpos, xpos2, column, highlight);
	}

	/**
	 * Sets or resets the value of headerFormat by getting a font from the
	 * associated workbook.
	 */
	private void loadHeaderFormat() {
		Workbook book = container.getSheet().getWorkbook();

		// the first cell format is the default one
		CellFormat format = (CellFormat) book.getCellFormats().get(0);

		headerFormat = (FontFormat) book.getFontFormats().get(
				format.getFontIndex());
	}

	/**
	 * Paints the visible columns.
	 * 
	 * @param graphics
	 *            the graphics context.
	 */
	private void paintColumns(Graphics graphics) {
		int xleft = 0;
		int xpos2 = 0;
		int column = getScrollColumn();
		int width = getWidth();
		SheetModel worksheet = container.getSheet();
		SelectionModel sma = worksheet.getSelectionModel();
		// A hidden column left of the scroll column makes the first drawn column start with the
		// doubled outline.
		boolean thisFirstHidden = worksheet.isColumnHidden(column - 1);

		// Draw columns until the width is filled
		while (xleft <= width && column <= 255) {
			// Get column right
			xpos2 = xleft + worksheet.getColumnInfos().getWidth(column,
					worksheet.getZoom());
			// A zero width means the column is hidden. It is not drawn, and the next drawn column
			// gets the doubled outline.
			if (xpos2 == xleft) {
				thisFirstHidden = true;
			} else {
				drawColumn(graphics, xleft, xpos2, column, thisFirstHidden, sma
						.isColumnSelected(column) && isHighlighted());

				// Set up for next iteration
				thisFirstHidden = false;
				xleft = xpos2;
			}

			// Try next column
			++column;
		}

		// Erase what's left of view
		graphics.setClip(0, 0, getWidth(), getHeight());
		// Whatever lies right of the last drawn column is filled gray. This matters when column
		// 255 ends before the width is filled.
		graphics.clipRect(xleft, 0, getWidth() - xleft, getHeight());
		graphics.setColor(Color.GRAY);
		graphics.fillRect(xleft, 0, getWidth() - xleft, getHeight());
	}

	protected boolean isHighlighted() {
		return container.getSheetView().getBookWindow().isSelectionSupported();
	}

	/**
	 * Draws the text of one column header.
	 * 
	 * @param g
	 *            the graphics context.
	 * @param x1
	 *            start of cell in pixels
	 * @param x2
	 *            end of cell in pixels
	 * @param column
	 *            column index.
	 * @param highlight
	 *            draw highlighted?
	 */
	private void drawHeaderText(Graphics g, int x1, int x2, int column,
			boolean highlight) {

		float zoom = container.getSheet().getZoom();
		Font headerFont = headerFormat.getFont(zoom);
		FontMetrics headerFontMetrics = headerFormat.getFontMetrics(zoom);
		g.setFont(headerFont);

		// Get column name
		String columnName = columnLabel(column);

		// Set font color
		if (highlight) {
			g.setColor(Color.white);
		} else {
			g.setColor(Color.black);
		}

		// The label is centered as x1 + (cell width - text width) / 2. For example, a 64-pixel
		// column and a 14-pixel label give x1 + 25. The baseline sits leading plus descent above
		// the bottom edge.
		g.drawString(columnName, x1
				+ (x2 - x1 - headerFontMetrics.stringWidth(columnName)) / 2,
				getHeight() - headerFontMetrics.getLeading()
						- headerFontMetrics.getDescent());
	}

	/**
	 * Returns the version of the text that appears in the column header.
	 * 
	 * @param column
	 *            A column number indexed by 0.
	 * @return the text for this column number.
	 */
	private String columnLabel(int column) {
		return ColumnNames.getName(column);
	}

	/**
	 * Computes a column index relative to the scroll column.
	 * 
	 * @param column
	 *            the value passed to the worksheet.
	 * @return the scroll column plus the worksheet's column span.
	 */
	protected final int getColumnOffset(int column) {
		int startCol = getScrollColumn();
		// The result is the scroll column plus the span the worksheet reports from the scroll
		// column to the given column.
		return startCol + container.getSheet().getColumnDelta(startCol, column);
	}

	/**
	 * Reloads the header format.
	 */
	public void validate() {
		loadHeaderFormat();
	}

	/**
	 * Extends a header drag selection when the view scrolls horizontally and
	 * repaints on column, display and zoom changes.
	 * 
	 * @param evt
	 *            the property change event.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// A hidden header ignores every event, including those that would trigger a repaint.
		if (!isVisible()) {
			return;
		}

		boolean repaint = false;
		String propName = evt.getPropertyName();

		// Sheet switch properties
		if (!HiddenStateUpdater.isActiveSheetOrBook(propName)) {
			// Names are compared by reference. They match only when the sender passes the same
			// interned string, as string literals are.
			if (propName == "colLeft"
                    || propName == "leftCol") {
				if (isVisible()) {
					DragState dragState = container.getSheetView().getRenderer();
					MouseEvent event = container.getSheetView()
							.getRenderer().getMouseEvent();

					// This branch acts only while an extend drag is auto-scrolling and the press
					// began on a column header in mode 0.
					if (isExtending() && isScrolling()) {
						// the mouse event was pressed on one of the column
						// headers
						if (event.getSource() instanceof ColumnHeaderView
								&& dragState.getMode() == 0) {

							// Only the header that received the press extends the selection. Any
							// other header forwards the event to that header.
							if (event.getSource() == this) {
								// A positive scroll direction extends from the range's last
								// column; otherwise it extends from the first column.
								boolean append = (AutoScrollAction.INSTANCE
										.getDirection() > 0);
								CellRange range = container.getRange();
								int column = adjustColumn(append ? range
										.getLastColumn() : range.getFirstColumn());

								mouseListener.setDragStarted(true);
								mouseListener.extendSelectionTo(column, true);
							} else {
								// let the header that has the mouse event handle it
								((ColumnHeaderView) event.getSource())
										.propertyChange(evt);
							}
						}
					}
				}
			}
		}

		// This repaint check runs whether or not the drag branch above applied.
		repaint = HiddenStateUpdater.isLayoutProperty(propName)
				|| HiddenStateUpdater.isSheetProperty(propName)
				|| propName == "zoom";

		if (repaint) {
			repaint();
		}
	}

	/**
	 * Adjusts the given column to the range of the pane it belongs to.
	 * 
	 * @param column
	 *            the given column.
	 * @return an adjusted column.
	 */
	private int adjustColumn(int column) {
		CellRange leftRange = container.getRange();
		SheetModel worksheet = container.getSheet();
		short paneId = container.getPane();

		// On a frozen sheet, a column beyond the right of pane 2 or 3, or before the left of pane
		// 0 or 1, is measured against pane 1's range instead.
		if (worksheet.isFrozen()) {
			if ((paneId == 3 || paneId == 2)
					&& column >= leftRange.getLastColumn()) {
				leftRange = container.getSheetView().getSheetView(1).getRange();
			} else if ((paneId == 1 || paneId == 0)
					&& column < leftRange.getFirstColumn()) {
				leftRange = container.getSheetView().getSheetView(1).getRange();
			}
		}
		SelectionModel mgr = container.getSheet().getSelectionModel();
		// A column equal to the range's last column is first moved one past it.
		if (column == leftRange.getLastColumn()) {
			column += 1;
		}

		if (!leftRange.containsColumn(column)) {
			if ((column > leftRange.getLastColumn())) {
				// A column past the range ends at last - 1. For example, last 10 and column 14
				// give 14 - 5 = 9.
				column -= column - leftRange.getLastColumn() + 1;
			} else if (column > mgr.getActiveRange().getFirstColumn()) {
				column = leftRange.getFirstColumn();
			} else {
				column = leftRange.getFirstColumn() - 1;
			}
		}
		return column;
	}

	/**
	 * Registers this header for property changes. {@inheritDoc}.
	 */
	public void addNotify() {
		super.addNotify();
		// The header listens for sheet view changes only while it is in a displayed hierarchy.
		// removeNotify undoes this registration.
		container.getSheetView().getEventHandler().addListener(this);
	}

	/**
	 * Unregisters this header from property changes. {@inheritDoc}.
	 */
	public void removeNotify() {
		super.removeNotify();
		container.getSheetView().getEventHandler().removeListener(this);
	}

	/**
	 * Reports the auto-scroll delta in columns for the given pixel.
	 * 
	 * @param x
	 *            the pixel to query.
	 * @return the delta computed by the auto scroller.
	 */
	public int getColumnScrollDelta(int x) {
		return AutoScrollMouseListener.computeScrollDelta(container.getSheet(),
				x, false, this);
	}

	/**
	 * Reports the auto-scroll delta in rows.
	 * 
	 * @param y
	 *            the pixel to query.
	 * @return always 0 for this header.
	 */
	public int getRowScrollDelta(int y) {
		return 0;
	}

	/**
	 * Moves the container's scroll position by the given amount.
	 * 
	 * @param adjustment
	 *            the amount to add.
	 */
	public void scrollColumnsBy(int adjustment) {
		// The adjustment is relative and is added to the current scroll position.
		container.scrollToColumn(container.getColScroll()
				+ adjustment);
	}

	/**
	 * Does nothing on this header.
	 * 
	 * @param adjustment
	 *            ignored.
	 */
	public void scrollRowsBy(int adjustment) {
	}

	/**
	 * Returns the range of the container.
	 * 
	 * @return the container's range.
	 */
	public CellRange getRange() {
		return container.getRange();
	}

	/**
	 * Always true for this header.
	 * 
	 * @return true.
	 */
	public boolean isEditing() {
		return true;
	}

	/**
	 * Not supported on a column header.
	 * 
	 * @param row
	 *            a row index.
	 */
	public void setSelectedRow(int row) {
		// This method always throws.
		throw new IllegalStateException("Don't call setScrollRow()"
				+ " on a Column Header.");
	}

	/**
	 * Sets the container's scroll position to the given column.
	 * 
	 * @param col
	 *            a column index.
	 */
	public void setSelectedColumn(int col) {
		container.scrollToColumn(col);
	}

	/**
	 * Passes the event to the cursor handler before normal processing.
	 * Ignored while this header is not showing.
	 * 
	 * @param event
	 *            the mouse event.
	 */
	protected void processMouseEvent(MouseEvent event) {
		// Events arriving while the header is not showing are dropped before the cursor handler or
		// any listener sees them.
		if (!isShowing()) {
			return;
		}

		// The cursor handler sees each event before the registered listeners do.
		dispatchMouseEvent(event);
		super.processMouseEvent(event);
	}

	/**
	 * Passes the event to the cursor handler, then lets the selection dragger
	 * handle drags on frozen sheets, or processes the event normally.
	 * Ignored while this header is not showing.
	 * 
	 * @param event
	 *            the mouse event.
	 */
	protected void processMouseMotionEvent(MouseEvent event) {
		if (!isShowing()) {
			return;
		}

		dispatchMouseEvent(event);

		SheetModel worksheet = container.getSheet();
		boolean isMouseDragged = (event.getID() == MouseEvent.MOUSE_DRAGGED);
		boolean isExtending = isExtending();

		// On a frozen sheet, a drag that has not started extending goes to the selection dragger
		// alone. Once it extends, drags and all other motion take the normal path, auto-scroll too.
		if (isMouseDragged && worksheet.isFrozen() && !isExtending) {
			// To support drag selection of left header views.
			mouseListener.mouseDragged(event);
		} else {
			handleMouse(event);
		}
	}

	/**
	 * Handles event.
	 * 
	 * @param event
	 *            java.awt.event.MouseEvent
	 */
	public void handleMouse(MouseEvent event) {
		super.processMouseMotionEvent(event);
	}

	/**
	 * This method dispatches the received event to CursorFriend.
	 * 
	 * @param event
	 *            java.awt.event.MouseEvent
	 */
	private void dispatchMouseEvent(MouseEvent event) {

		CursorFriend cursorFriend = CursorFriend.getInstance();

		// Only moved, pressed, dragged and entered events reach the cursor handler. Released,
		// exited and clicked events do not.
		switch (event.getID()) {
		case MouseEvent.MOUSE_MOVED:
			cursorFriend.mouseMoved(event);
			break;
		case MouseEvent.MOUSE_PRESSED:
			cursorFriend.mousePressed(event);
			break;
		case MouseEvent.MOUSE_DRAGGED:
			cursorFriend.mouseDragged(event);
			break;
		case MouseEvent.MOUSE_ENTERED:
			cursorFriend.mouseEntered(event);
			break;
		}
	}

	public GridView configure(boolean hasHidden, boolean isSource) {
		// On a split sheet with hidden columns, a main header used as source returns header 0. A
		// side header not used as source returns header 1. Every other case returns this header.
		if (container.getSheet().isSplit()) {
			if (hasHidden) {
				if (container.getPane() == 3) {
					// main header
					if (isSource) {
						return container.getSheetView()
								.getColHeaders()[0];
					}
				} else {
					// side header
					if (!isSource) {
						return container.getSheetView()
								.getColHeaders()[1];
					}
				}
			}
		}

		return this;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param hasHidden
	 *            passed to the container.
	 */
	public boolean applyFilter(boolean hasHidden) {
		return container.applyFilter(hasHidden);
	}

	/**
	 * returns if dragging is in action or not.
	 * 
	 * @return boolean value.
	 */
	public boolean isExtending() {
		return container.getSheetView().getRenderer().isExtending();
	}

	/**
	 * sets the mode.
	 * 
	 * @param mode
	 *            the mode to be set.
	 */
	protected void setDragMode(byte mode) {
		container.getSheetView().getRenderer().setMode(mode);
	}

	public void setExtending(boolean extending) {

		boolean currentExtending = container.getSheetView().getRenderer()
				.isExtending();

		// The drag state is written only when the value actually changes.
		if (currentExtending != extending) {
			container.getSheetView().getRenderer().setExtending(extending);
		}
	}

	/**
	 * returns if we are scrolling now.
	 * 
	 * @return boolean value.
	 */
	protected boolean isScrolling() {
		return container.getSheetView().getController().isScrolling();
	}

	/**
	 * returns the container of this header.
	 * 
	 * @return the container.
	 */
	SheetContainer getContext() {
		return container;
	}

}
