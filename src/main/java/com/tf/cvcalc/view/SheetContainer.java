package com.tf.cvcalc.view;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.chart.ChartView;
import com.tf.cvcalc.view.ui.DropDownBox;
import com.tf.drawing.Anchor;
import com.tf.drawing.DrawingObject;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingView;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeGraphic;

/**
 * One of the four panes of a BookView. Paints its block of cells, the drawings and the
 * selection, and scrolls by first row and first column. Panes in the same band share their
 * scroll position: the upper panes their rows, the left panes their columns. On a frozen sheet the
 * frozen panes keep the first row and column they had when it was frozen.
 */
public class SheetContainer extends JComponent implements SheetViewHost {

    private final BookView sheetView;

    /** Upper pane (rows frozen with a frozen sheet) and left pane (columns frozen). */
    private final boolean top, left;

    private int rowScroll, colScroll;

    /** The first row and column of each sheet left for another: it shows there again. */
    private final Map<Object, int[]> scrolls = new WeakHashMap<Object, int[]>();

    private int navigationMode;

    private final SheetMouseHandler mouseHandler;

    private final RangeSelectionPainter selectionColors;

    /** The drawing and chart host of this pane. */
    private final SheetDrawingView drawings = new SheetDrawingView();

    private final ShapeGraphicFactory graphicFactory;

    public SheetContainer(BookView view, boolean top, boolean left) {
        this.sheetView = view;
        this.top = top;
        this.left = left;
        mouseHandler = new SheetMouseHandler(this);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        addMouseListener(view.getController());
        addMouseMotionListener(view.getController());
        view.getBookWindow().addListener(mouseHandler);
        view.getBookWindow().addListener(this);
        selectionColors = new RangeSelectionPainter(this);
        CommentTooltip.getInstance();
        SelectionHighlighter.getInstance();
        graphicFactory = new ShapeGraphicFactory(this, this);
    }

    public BookView getSheetView() {
        return sheetView;
    }

    public SheetModel getSheet() {
        return sheetView.getActiveSheet();
    }

    public SheetModel getSheetBook() {
        return getSheet();
    }

    public SelectionModel getSelectionModel() {
        return getSheet().getSelectionModel();
    }

    /** The pane index, as in BookView.getSheetView(int): 0 lower right .. 3 main. */
    public short getPane() {
        return sheetView.indexOfSheetView(this);
    }

    /** True when this pane does not scroll along the axis (true = columns) of a frozen sheet. */
    public boolean isFrozen(boolean column) {
        SheetModel sheet = getSheet();
        if (!sheet.isFrozen()) {
            return false;
        }
        return column ? left && sheet.getFrozenColumn() > 0 : top && sheet.getFrozenRow() > 0;
    }

    public int getRowScroll() {
        SheetModel sheet = getSheet();
        if (!sheet.isFrozen()) {
            return rowScroll;
        }
        return top ? rowScroll : Math.max(rowScroll, sheet.getFrozenRow());
    }

    public int getColScroll() {
        SheetModel sheet = getSheet();
        if (!sheet.isFrozen()) {
            return colScroll;
        }
        return left ? colScroll : Math.max(colScroll, sheet.getFrozenColumn());
    }

    /** The block of cells shown: first row/column .. one past the last row/column that shows. */
    public CellRange getRange() {
        int row = getRowScroll();
        int col = getColScroll();
        return new CellRange(row, col, row + getVisibleRowCount(getHeight()),
            col + getVisibleColumnCount(getWidth()));
    }

    public int getVisibleRowCount(int height) {
        return getSheet().countRowsInHeight(getRowScroll(), height);
    }

    public int getVisibleColumnCount(int width) {
        return getSheet().countColumnsInWidth(getColScroll(), width);
    }

    /** Makes row the first row of this pane and of the other pane in its band; frozen rows stay. */
    public void scrollToRow(int row) {
        row = Math.max(0, Math.min(row, CellRange.MAX_ROW));
        int old = rowScroll;
        if (row == old || isFrozen(false)) {
            return;
        }
        SheetContainer[] panes = sheetView.getSheetViews();
        for (int i = 0; i < panes.length; i++) {
            if (panes[i].top == top) {
                panes[i].rowScroll = row;
            }
        }
        sheetView.getBookWindow().propertyChange(new PropertyEvent(this, "topRow", old, row));
        sheetView.repaint();
    }

    /** Makes col the first column of this pane and of the other pane in its band; frozen columns stay. */
    public void scrollToColumn(int col) {
        col = Math.max(0, Math.min(col, CellRange.MAX_COLUMN));
        int old = colScroll;
        if (col == old || isFrozen(true)) {
            return;
        }
        SheetContainer[] panes = sheetView.getSheetViews();
        for (int i = 0; i < panes.length; i++) {
            if (panes[i].left == left) {
                panes[i].colScroll = col;
            }
        }
        sheetView.getBookWindow().propertyChange(new PropertyEvent(this, "leftCol", old, col));
        sheetView.repaint();
    }

    public void scrollToRange(CellRange range) {
        sheetView.scrollToRange(this, range);
    }

    public void setSelectedRow(int row) {
        scrollToRow(row);
    }

    public void setSelectedColumn(int column) {
        scrollToColumn(column);
    }

    /** Rows from the first row to pixel y. */
    public int getRowOffset(int y) {
        return getSheet().getRowDelta(getRowScroll(), y);
    }

    /** Columns from the first column to pixel x. */
    public int getColOffset(int x) {
        return getSheet().getColumnDelta(getColScroll(), x);
    }

    /** Auto-scroll delta in columns for pixel x. */
    public int getColumnScrollDelta(int x) {
        return AutoScrollMouseListener.computeScrollDelta(getSheet(), x, false, this);
    }

    /** Auto-scroll delta in rows for pixel y. */
    public int getRowScrollDelta(int y) {
        return AutoScrollMouseListener.computeScrollDelta(getSheet(), y, true, this);
    }

    /** Scrolls the columns by the given amount. */
    public void scrollColumnsBy(int adjustment) {
        scrollToColumn(getColScroll() + adjustment);
    }

    /** Scrolls the rows by the given amount. */
    public void scrollRowsBy(int adjustment) {
        scrollToRow(getRowScroll() + adjustment);
    }

    public boolean isEditing() {
        return true;
    }

    public void handleMouse(MouseEvent e) {
        super.processMouseMotionEvent(e);
    }

    public GridView configure(boolean hasHidden, boolean isSource) {
        return this;
    }

    public boolean applyFilter(boolean hasHidden) {
        return hasHidden && !getSheet().getAutoFilters().isEmpty();
    }

    public void setDocument(SheetModel sheet) {
        drawings.setSheet(sheet);
    }

    public void setSheet(CellRange range) {
        scrollToRow(range.getFirstRow());
        scrollToColumn(range.getFirstColumn());
    }

    public void setEditSheet(CellRange range) {
        scrollToRange(range);
    }

    public void setNavigationMode(int mode) {
        navigationMode = mode;
    }

    public SheetMouseHandler getMouseHandler() {
        return mouseHandler;
    }

    public SelectionColors getSelectionColors() {
        return selectionColors;
    }

    /** The selection as a repaint region. */
    public ViewportBase getActiveRegion() {
        SelectionModel sel = getSelectionModel();
        CellRange[] ranges = new CellRange[sel.getRangeCount()];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = sel.getRange(i);
        }
        return new SheetView(ranges);
    }

    /** The row heights of the default font, in the text measure of the grid painter. */
    public CellTextLayout getTextMeasurer() {
        return sheetView.selectionManager.getPalette();
    }

    /** The drawings under the mouse; a drawing view (a drop-down, a chart) only where its hit test hits. */
    public Collection getObjectAt(MouseEvent e) {
        Collection hits = new ArrayList();
        IShapeList shapes = prepareDrawings().getShapes();
        for (int i = 0; i < shapes.getShapeCount(); i++) {
            DrawingShape shape = shapes.getShape(i);
            ShapeGraphic v = graphicFactory.createRenderer(shape);
            if (drawings.getCellBounds(shape.getAnchor()).contains(e.getPoint())
                && (!(v instanceof DrawingView) || ((DrawingView) v).hitTest(e).getView() != null)) {
                hits.add(shape);
            }
        }
        return hits;
    }

    /** The drawing host of this pane, set to its sheet, zoom and scroll. */
    public SheetDrawingView getDrawings() {
        prepareDrawings();
        return drawings;
    }

    private SheetModel prepareDrawings() {
        SheetModel sheet = getSheet();
        setDocument(sheet);
        drawings.setZoom(Math.round(sheet.getZoom() * 100));
        drawings.setScrollTop(getRowScroll());
        drawings.setScrollLeft(getColScroll());
        return sheet;
    }

    public ShapeGraphic getGraphic(DrawingShape shape) {
        prepareDrawings();
        return graphicFactory.createRenderer(shape);
    }

    /** The chart view of an embedded chart; the same cached view paints and takes clicks. */
    public ChartView getChartView(ChartDocument chart) {
        return createPreviewChartView(chart);
    }

    public ChartView createChartView(ChartDocument chart) {
        return drawings.createChartView(chart);
    }

    public ChartView createPreviewChartView(ChartDocument chart) {
        return drawings.createPreviewChartView(chart);
    }

    public DropDownBox createUiChartView(ChartSource source) {
        return drawings.createUiChartView(source);
    }

    public Rectangle getCellBounds(Anchor anchor) {
        prepareDrawings();
        return drawings.getCellBounds(anchor);
    }

    public double getZoomFactor() {
        return getSheet().getZoom();
    }

    public void attachDrawing(DrawingObject drawing) {
        drawings.attachDrawing(drawing);
    }

    /** Cells, then drawings, then the selection and the highlighted comment box. */
    protected void paintComponent(Graphics g) {
        SheetModel sheet = prepareDrawings();
        int w = getWidth();
        int h = getHeight();
        sheetView.selectionManager.paintSheet(g, sheet, new Rectangle(0, 0, w, h), getRowScroll(),
            getColScroll(), 0, 0, w, h, sheet.getZoom(), sheet.isGridShown(), true, 1.0, 0.0);
        IShapeList shapes = sheet.getShapes();
        for (int i = 0; i < shapes.getShapeCount(); i++) {
            graphicFactory.createRenderer(shapes.getShape(i)).paint(g);
        }
        selectionColors.paint(g);
        SelectionHighlighter.getInstance().paintSelection(this, g);
    }

    /**
     * CursorFriend sees each mouse event before the listeners; a press on a drop-down or an
     * embedded chart goes to its drawing view, as a copy, since the view moves it into its own
     * coordinates: the listeners see the press over the object and leave the selection.
     */
    protected void processMouseEvent(MouseEvent e) {
        CursorFriend.getInstance().mouseEvent(e);
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            Iterator shapes = getObjectAt(e).iterator();
            while (shapes.hasNext()) {
                ShapeGraphic v = getGraphic((DrawingShape) shapes.next());
                if (v instanceof DrawingView) {
                    ((DrawingView) v).forwardMouseEvent(new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(),
                        e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
                }
            }
        }
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        CursorFriend.getInstance().mouseEvent(e);
        super.processMouseMotionEvent(e);
    }

    /**
     * Repaints on changes of the sheet, the selection, the layout and the zoom. A sheet switch
     * keeps the scroll of the sheet left and brings back that of the sheet shown, its top-left the
     * first time.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (name == "activeSheet" && e.getNewValue() != null) {
            scrolls.put(e.getOldValue(), new int[] { rowScroll, colScroll });
            int[] shown = scrolls.getOrDefault(e.getNewValue(), new int[2]);
            rowScroll = shown[0];
            colScroll = shown[1];
        }
        if (HiddenStateUpdater.isSheetProperty(name) || HiddenStateUpdater.isLayoutProperty(name)
            || name == "zoom") {
            repaint();
        }
    }

    public void dispose() {
        sheetView.getBookWindow().removeListener(mouseHandler);
        sheetView.getBookWindow().removeListener(this);
        drawings.dispose();
    }
}
