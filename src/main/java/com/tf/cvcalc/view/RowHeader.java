package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;

/**
 * The row header of a sheet pane: the row numbers 1, 2, 3, ... beside the pane, the selected rows
 * highlighted. The row counterpart of ColumnHeaderView.
 */
public class RowHeader extends JComponent implements PropertyListener, GridView {

    /** The pane whose rows this header shows. */
    final SheetContainer sheet;

    private final SelectionDragHandler dragHandler;

    private boolean selectionActive;

    public RowHeader(SheetContainer sheet) {
        this.sheet = sheet;
        dragHandler = new SelectionDragHandler(this);
        addMouseListener(dragHandler);
        addMouseMotionListener(dragHandler);
        addMouseListener(sheet.getSheetView().getController());
        addMouseMotionListener(sheet.getSheetView().getController());
    }

    public SheetContainer getSheet() {
        return sheet;
    }

    int getFirstRow() {
        return sheet.getRowScroll();
    }

    boolean isSelectionActive() {
        return selectionActive;
    }

    void setSelectionActive(boolean active) {
        selectionActive = active;
    }

    /** The header font: the font of cell format 0. */
    private FontFormat getHeaderFormat() {
        Workbook book = sheet.getSheetView().getSheetBook();
        CellFormat format = (CellFormat) book.getCellFormats().get(0);
        return (FontFormat) book.getFontFormats().get(format.getFontIndex());
    }

    /** The width that fits the widest row number at the zoom. */
    public int computeWidthForZoom(float zoom) {
        FontMetrics fm = getHeaderFormat().getFontMetrics(zoom);
        return fm.stringWidth("65536") + 6;
    }

    public java.awt.Dimension getPreferredSize() {
        return new java.awt.Dimension(computeWidthForZoom(sheet.getSheet().getZoom()), 0);
    }

    /** Paints the row numbers from the pane's first row until the height is filled. */
    protected void paintComponent(Graphics g) {
        SheetModel model = sheet.getSheet();
        SelectionModel sel = model.getSelectionModel();
        float zoom = model.getZoom();
        FontMetrics fm = getHeaderFormat().getFontMetrics(zoom);
        g.setFont(getHeaderFormat().getFont(zoom));
        int width = getWidth();
        int y = 0;
        int row = getFirstRow();
        boolean previousHidden = model.isRowHidden(row - 1);
        while (y <= getHeight() && row <= CellRange.MAX_ROW) {
            int h = model.getRowsHeight(row, row + 1);
            if (h == 0) {
                previousHidden = true;
            } else {
                boolean highlight = sel.isRowSelected(row);
                g.setColor(highlight ? SelectionColors.HEADER_HIGHLIGHT : SelectionColors.HEADER_BACKGROUND);
                g.fillRect(0, y, width, h);
                g.setColor(SelectionColors.HEADER_BORDER);
                g.drawRect(0, previousHidden ? y : y - 1, width - 1, previousHidden ? h - 1 : h);
                String label = Integer.toString(row + 1);
                g.setColor(highlight ? Color.white : Color.black);
                g.drawString(label, (width - fm.stringWidth(label)) / 2,
                    y + (h + fm.getAscent() - fm.getDescent()) / 2);
                previousHidden = false;
                y += h;
            }
            row++;
        }
        g.setColor(Color.GRAY);
        g.fillRect(0, y, width, getHeight() - y);
    }

    /** CursorFriend sees each mouse event before the listeners. */
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            CursorFriend.getInstance().mousePressed(e);
        }
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        CursorFriend.getInstance().mouseEvent(e);
        super.processMouseMotionEvent(e);
    }

    /**
     * Extends a drag selection that began on this header when auto-scroll moves the rows, and
     * repaints on changes of the sheet, the selection, the layout and the zoom.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        MouseEvent drag = sheet.getSheetView().getRenderer().getMouseEvent();
        if (name == "topRow" && selectionActive && drag != null && drag.getSource() == this
            && sheet.getSheetView().getController().isScrolling()) {
            dragHandler.setDragStarted(true);
            dragHandler.mouseDragged(drag);
        }
        if (HiddenStateUpdater.isSheetProperty(name) || HiddenStateUpdater.isLayoutProperty(name)
            || name == "zoom") {
            repaint();
        }
    }

    /** Auto-scroll delta in rows for pixel y. */
    public int getRowScrollDelta(int y) {
        return AutoScrollMouseListener.computeScrollDelta(sheet.getSheet(), y, true, this);
    }

    /** Always 0: a row header does not scroll the columns. */
    public int getColumnScrollDelta(int x) {
        return 0;
    }

    /** Scrolls the rows by the given amount. */
    public void scrollRowsBy(int adjustment) {
        sheet.scrollToRow(sheet.getRowScroll() + adjustment);
    }

    public void scrollColumnsBy(int adjustment) {
    }

    public CellRange getRange() {
        return sheet.getRange();
    }

    public boolean isEditing() {
        return true;
    }

    public void setSelectedRow(int row) {
        sheet.scrollToRow(row);
    }

    /** Not supported on a row header. */
    public void setSelectedColumn(int column) {
        throw new IllegalStateException("Don't call setSelectedColumn() on a Row Header.");
    }

    public void handleMouse(MouseEvent e) {
        super.processMouseMotionEvent(e);
    }

    public GridView configure(boolean hasHidden, boolean isSource) {
        return this;
    }

    public boolean applyFilter(boolean hasHidden) {
        return sheet.applyFilter(hasHidden);
    }

    public void addNotify() {
        super.addNotify();
        sheet.getSheetView().getEventHandler().addListener(this);
    }

    public void removeNotify() {
        super.removeNotify();
        sheet.getSheetView().getEventHandler().removeListener(this);
    }

    /**
     * Tells the window of a changed selection: "selction" with the old and the new selection. A
     * selection that is not the sheet's own (newSelection) goes out as "formulaSelection".
     */
    static void fireSelectionChange(BookWindow window, Object source, SelectionModel oldSel,
        SelectionModel newSel, boolean newSelection) {
        window.propertyChange(new PropertyEvent(source, newSelection ? "formulaSelection" : "selction",
            oldSel, newSel));
    }
}
