package com.tf.cvcalc.view;

import com.tf.calc.ctrl.edit.AutoFillManipulator;
import com.tf.calc.ctrl.filter.AutoFillFilter;
import com.tf.calc.view.CalcView;
import com.tf.common.control.MessageBox;
import com.tf.common.debug.Debug;
import com.tf.common.filter.PrintSupport;
import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.text.TextManager;
import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.ctrl.BookControl;
import com.tf.cvcalc.doc.CellCommandTarget;
import com.tf.cvcalc.doc.CellEditor;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellReference;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.bean.MainBean;
import com.tf.cvcalc.view.chart.ChartHost;
import com.tf.cvcalc.view.ui.text.TextEditHost;
import com.tf.io.XFUtil;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

import javax.print.PrintServiceLookup;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.undo.UndoableEdit;

/**
 * This class is the component displaying spreadsheet contents.
 */
public class BookView extends JComponent implements CellCommandTarget, PropertyListener, TextEditHost,
                                                      ChartHost, FocusListener, BookControl {

    // /////////////////////////////////////////////////////////////
    // Attributes
    // ////////////////////////////////////////////////////////////
	
	protected CalcView calcView;
	
	protected RowHeader[] rowHeaders;
	protected ColumnHeaderView[] colHeaders;
	
	protected SelectionFramePanel sheetIndex;
	protected SheetContainer[] sheetViews;
	
	///one of [SubV, MainV]ScrollBar
	protected com.tf.cvcalc.view.ui.SheetScrollBar[] vScrollBars;
	
	///one of [SubH, MainH]ScrollBar
	protected com.tf.cvcalc.view.ui.SheetScrollBar[] hScrollBars;

    /**
     * Holds a reference to the input handler used for this BookWindow.
     */
    protected PopupMenuManager inputHandler;

    /**
     * The sheet tab representing this SheetView.
     */
    private SheetTab sheetTab;

    /**
     * The sheet tab bounds representing this SheetView.
     */
    protected SheetTabBounds sheetTabBounds;

    CellGridView selectionManager;

    /**
     * Runs during field initialization, before the constructor body. createController therefore
     * sees this view with bookWindow still null and no renderer or sheet components, and an
     * override runs before the subclass's own fields are set.
     */
    private AutoScrollMouseListener controller = createController();

    private EventHandler eventHandler;

    private ScrollController scrollController = null;

    /*
     * Status Update Manager
     */
    private DirtyRegionTracker statusUpdater = null;

    /*
     * Renderer
     */
    protected DragState renderer;

    /*
     * Layout Manager
     */
    private PaneSet sheetLayout = null;

    protected LayoutModel layoutModel;

    /*
     * split Control
     */
    protected SplitControl hSplitControl, vSplitControl;

    protected SplitLayout splitLayout;

    private SelectionActions selectionManipulator;

    /* resource for this workbook */
    private DocumentInfo bookModel;

    public final static byte MODE_NONE = 0;

    public final static byte MODE_DRAG = 1;

    public final static byte MODE_EXTEND = 2;

    private byte dragState = MODE_NONE;

    public MouseWheelListener mouseWheelHandler;

    private BookWindow bookWindow;

    private SheetContainer lastSheetView;

    private boolean layoutEnabled = true;
	

    private int defaultRowHeight;

    protected int horizontalScrollOffset = 0;

    protected int verticalScrollOffset = 0;

    private boolean paintSuspended;

    // flag to suspend updating
    private boolean updateSuspended;

    protected OutlinePanel[] outlinePanels;

    static {
        // Runs once when the class loads, before any instance installs its UI.
        com.tf.cvcalc.view.ui.UIResources.install();
    }

    /////////////////////////////////////////////////////////////
    //Constructor
    ///////////////////////////////////////////////////////////
    /**
     * Constructs a SheetView associated with the specified BookWindow
     */
    public BookView(BookWindow window) {
        super();

        this.bookWindow = window;

        // create Renderder.
        this.renderer = createRenderer();

        // create EventHandler.
        this.eventHandler = createEventHandler();

        // DoubleBufferMode
        RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);

        // Tab and Shift-Tab then reach this component's key handling instead of moving focus.
        setFocusTraversalKeysEnabled(false);

        setBackground(UIManager.getColor("Label.background"));

        setLayout(new SheetViewLayout(this));

        // These components should be created while the SheetView is instanciated.
        createSheetComponents();

        // The window may call propertyChange from here on, but events are ignored until this view
        // has a parent and is visible.
        window.addListener(this);

        this.selectionManager = new CellGridView(this);

        this.statusUpdater = createStatusUpdater();

        createLayoutModel();

        // The 1 px left, right and bottom border is part of the insets that updateSplitLayout
        // subtracts.
        this.setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 1));

        // Vertical and Horizontal Scroll Bars
        this.vScrollBars = new com.tf.cvcalc.view.ui.SheetScrollBar[2];
        // Index 0 holds the sub bar and index 1 the main bar. Layout code reads the main bars
        // through index 1.
        this.vScrollBars[0] = new com.tf.cvcalc.view.ui.SheetScrollBar(1, 0, 350, 0, 400,
            (byte) 2);
        this.add("SUB_V_SCROLL_BAR", this.vScrollBars[0]);
        this.vScrollBars[1] = new com.tf.cvcalc.view.ui.SheetScrollBar(1, 0, 350, 0, 400,
            (byte) 3);
        this.add("MAIN_V_SCROLL_BAR", this.vScrollBars[1]);

        this.hScrollBars = new com.tf.cvcalc.view.ui.SheetScrollBar[2];
        this.hScrollBars[0] = new com.tf.cvcalc.view.ui.SheetScrollBar(0, 0, 550, 0, 650,
            (byte) 1);
        this.add("SUB_H_SCROLL_BAR", this.hScrollBars[0]);
        this.hScrollBars[1] = new com.tf.cvcalc.view.ui.SheetScrollBar(0, 0, 550, 0, 650,
            (byte) 0);
        this.add("MAIN_H_SCROLL_BAR", this.hScrollBars[1]);

        // Split Contol
        this.hSplitControl = new SplitControl(this, false);
        this.vSplitControl = new SplitControl(this, true);

        this.splitLayout = new SplitLayout(hSplitControl, vSplitControl);

        this.add("SPLIT_CONTROL_ON_HSCROLL_BAR", hSplitControl);
        this.add("SPLIT_CONTROL_ON_VSCROLL_BAR", vSplitControl);

        /*
         * OutlinePanels 1. Row 2. Col
         */
        this.outlinePanels = new OutlinePanel[2];

        // Outline panels start hidden. Index 0 is the row panel and index 1 the column panel.
        this.outlinePanels[0] = createOutlinePanel(true);
        this.add("ALLGROUP_OUTLINE_PANEL_ROW", this.outlinePanels[0]);
        this.outlinePanels[0].setVisible(false);

        this.outlinePanels[1] = createOutlinePanel(false);
        this.add("ALLGROUP_OUTLINE_PANEL_COL", this.outlinePanels[1]);
        this.outlinePanels[1].setVisible(false);

        // Scroll Controller
        scrollController = createScrollController();

        // Layout Manager
        this.sheetLayout = new PaneSet(this.sheetViews);

        // Create InputHandler
        createInputHandler();

        // The scroll controller and pane set above need the scroll bars and the sheet containers
        // that are already created at this point.
        this.mouseWheelHandler = createMouseWheelHandler();
        this.addMouseWheelListener(mouseWheelHandler);
        
        // The JComponent constructor installs no UI delegate, so it is installed here, after every
        // child component has been added.
        updateUI();

        // create SelectionManipulator.
        this.selectionManipulator = createSelectionManipulator();
        // Makes the selection manipulator available to other components under this client property
        // key.
        this.putClientProperty("SelectionManipulationImpl", selectionManipulator);

        this.addFocusListener(this);
        
        // Installed last, so the action map is present once construction finishes.
        installActionMap();
    }

    /**
     * Creates an OutlienPanel.
     * 
     * @param isRow -- a flag an outline panel is row(true) or col(false).
     * @return
     */
    protected OutlinePanel createOutlinePanel(boolean isRow) {
        return new OutlinePanel(this, isRow);
    }

    /**
     * creates a Renderer.
     * 
     * @return
     */
    protected DragState createRenderer() {
        return new DragState();
    }

    /**
     * Calculate default row height in this SheetView.
     */
    public void updateDefaultRowHeight() {
        // default row height = the default font height
        FontFormat defaultFont = (FontFormat)getSheetBook().getFontFormats()
            .get(((CellFormat) getSheetBook().getCellFormats().get(0)).getFontIndex());
        // The default font is the font of cell format 0, and the default row height follows its
        // metrics.
        FontMetrics fm = defaultFont.getFontMetrics();
        defaultFont.getFontMetrics();
        defaultRowHeight = TextManager.getFontHeight(fm, defaultFont);
    }

    /**
     * Returns a default row height of this SheetView.
     */
    public int getDefaultRowHeight() {
        return defaultRowHeight;
    }

    /**
     * installs SheetActionMap as a ActionMap of this Component.
     */
    private void installActionMap() {
    	ActionMap actionMap =  new ActionMap();
    	// Lookups that miss this component's own map fall through to the shared
    	// SheetActionMap.INSTANCE, so bindings added here leave the shared map unchanged.
    	actionMap.setParent(getBaseActionMap());
		
    	setActionMap(actionMap);
	}

    /**
     * Returns the LayoutModel (horizontal and vertical).
     */
    public LayoutModel getLayoutModel() {
        return layoutModel;
    }

    /**
     * Create selection maniplicator.
     * 
     * @return a selction manipulator being able to move and resize selections.
     */
    protected SelectionActions createSelectionManipulator() {
        return new EditActionDispatcher(this);
    }

    /**
     * Returns the selection manager of this SheetView.
     */
    public final CellGridView getCellGridView() {
        return selectionManager;
    }

    /**
     * Returns the pane set built from the sheet containers.
     */
    public PaneSet getPaneSet() {
        return sheetLayout;
    }

    /*
     * Measures the row height of the given font in the active sheet container.
     */
    private short measureRowHeight(String fontName, int fontSize) {
        FontFormat format = new FontFormat(fontName, (short) fontSize, (byte) 0, false, false,
            (byte) 0, false, false, false);
        return getActiveSheetView().getTextMeasurer().getFontHeight(format);
    }

    protected void createLayoutModel() {
        layoutModel = new LayoutModel();
    }

    /**
     * Changes the default row height of all sheets.
     */
    public void applyDefaultRowHeight(String fontName, int fontSize) {
        short nDefaultRowHeight = measureRowHeight(fontName, fontSize);

        if (Debug.ENABLED) {
            System.out.println("nDefaultRowHeight  = " + nDefaultRowHeight);
        }

        // The static default applies to every SheetModel, not only this book's sheets. The active
        // pane's text measurer supplies the height, so an active sheet must exist.
        SheetModel.defaultRowHeight = nDefaultRowHeight;

        Workbook book = getSheetBook();
        int len = book.getSheetCount();

        for (int i = 0; i < len; i++) {
            book.getSheet(i).setDefaultRowHeight(nDefaultRowHeight);
        }
    }

    public DragState getRenderer() {
        return renderer;
    }

    // ////////////////////////////////////////////////////////////
    // API
    // ////////////////////////////////////////////////////////////
    /**
     * Returns the sheet index panel in this BookView.
     */
    public SelectionFramePanel getSheetIndexPanel() {
        return sheetIndex;
    }

    /**
     */
    protected void createSheetComponents() {
        //SheetHeader
        this.add("GROUP_SHEET_HEADER", new SelectionFramePanel(this));

        // CornerView
        this.sheetIndex = new SelectionFramePanel(this);
        this.add("SHEET_INDEX", sheetIndex);

        // SheetContainer
        sheetViews = new SheetContainer[4];
        sheetViews[0] = new SheetContainer(this, false, false);
        this.add("SHEETVIEW_LOWER_RIGHT", sheetViews[0]);

        sheetViews[1] = new SheetContainer(this, true, false);
        this.add("SHEETVIEW_UPPER_RIGHT", sheetViews[1]);

        sheetViews[2] = new SheetContainer(this, false, true);
        this.add("SHEETVIEW_LOWER_LEFT", sheetViews[2]);

        sheetViews[3] = new SheetContainer(this, true, true);
        this.add("SHEETVIEW_MAIN", sheetViews[3]);

        // SheetTab
        sheetTab = new SheetTab(this);
        this.add("SHEET_TAB", this.sheetTab);

        sheetTabBounds = new SheetTabBounds(this);
        this.add("SHEET_TAB_BOUNDS", this.sheetTabBounds);

        // RowHeaders
        this.rowHeaders = new RowHeader[2]; //has 2 children(LowerLeft, LeftColumnInPane)
        this.rowHeaders[0] = new RowHeader(this.sheetViews[2]);
        this.add("SUB_ROW_HEADER", rowHeaders[0]);
        this.rowHeaders[1] = new RowHeader(this.sheetViews[3]);
        this.add("MAIN_ROW_HEADER", rowHeaders[1]);
        		
        // ColumnHeaders
        this.colHeaders = new ColumnHeaderView[2]; //has 2 children(UpperRight, TopRowInPane)
        this.colHeaders[0] = new ColumnHeaderView(this.sheetViews[1]);
        this.add("SUB_COL_HEADER", colHeaders[0]);
        this.colHeaders[1] = new ColumnHeaderView(this.sheetViews[3]);
        this.add("MAIN_COL_HEADER", colHeaders[1]);
    }

    public final RowHeader[] getRowHeaders() {
        return this.rowHeaders;
    }

    public final ColumnHeaderView[] getColHeaders() {
        return this.colHeaders;
    }

    public final SheetContainer[] getSheetViews() {
        return sheetViews;
    }

    /**
     * Returns the SheetContainer at the specified index.
     */
    public final SheetContainer getSheetView(int which) {
        // which must be 0 to 3. The order matches the one used by getActiveSheetView.
        return sheetViews[which];
    }

    public final SheetContainer getActiveSheetView() {
        short sheetIdx = getActiveSheet().getActivePane();
        // The active pane number indexes sheetViews directly: 0 lower right, 1 upper right, 2
        // lower left, 3 main. Any other value throws ArrayIndexOutOfBoundsException.
        // Frozen panes: the pane that shows the active cell (bit 1 upper, bit 2 left). A pane that
        // a removed split hid gives way to the one above it, else to the main pane.
        SheetModel sheet = getActiveSheet();
        if (sheet.isFrozen()) {
            SelectionModel sel = sheet.getSelectionModel();
            sheetIdx = (short) ((sel.getActiveRow() < sheet.getFrozenRow() || sheet.getFrozenRow() == 0 ? 1 : 0)
                | (sel.getActiveColumn() < sheet.getFrozenColumn() || sheet.getFrozenColumn() == 0 ? 2 : 0));
        } else if (!sheetViews[sheetIdx].isVisible()) {
            sheetIdx = (short) (sheetViews[sheetIdx | 1].isVisible() ? sheetIdx | 1 : 3);
        }
        return sheetViews[sheetIdx];
    }

    /**
     * Returns the scroll controller for this sheet container.
     */
    public ScrollController getScrollController() {
        return scrollController;
    }

    /**
     * Returns the SheetContainer at the specified index.
     */
    public SheetContainer getSheetViewAt(int index) {
        return sheetViews[index];
    }

    /**
     * associates this SheetView with the specified Document.
     */
    public final void setBookModel(DocumentInfo window) {
        // A null model is rejected, and the book window has to be set before any model is
        // attached.
        if (window == null) {
            throw new IllegalStateException();
        }
        checkBookWindow();
        BookWindow bookWindow = getBookWindow();

        // Setting the same model again does nothing, and no event fires.
        if (this.bookModel != window) {
            DocumentInfo oldBookInfo = this.bookModel;
            // The old workbook drops this window before the new one adds it, so a window is
            // registered with only one workbook at a time.
            if (oldBookInfo != null) {
                oldBookInfo.getWorkbook().removeBookWindow(bookWindow);
            }
            this.bookModel = window;

            MainBean mainBean = getBookWindow().getMainBean();
            Workbook book = window.getWorkbook();
            mainBean.setDocument(book);

            book.addBookWindow(bookWindow);
            BookContext bookContext = new BookContext(window, getBookWindow());
            AutoFillManipulator manipulator= new AutoFillManipulator();
            manipulator.setFilter(AutoFillFilter.getInstance());
            bookContext.setAttribute("autofill",manipulator);
            // Replaces the application's active context with one for this window, carrying the
            // auto-fill manipulator under the key "autofill".
            com.tf.cvcalc.doc.Application.getInstance().activate(bookContext);

            // fire a property change informing that sheet controller's active document has changed.
            Workbook oldWorkbook = oldBookInfo != null ? oldBookInfo.getWorkbook() : null;
            // The old value is null when this is the first model attached.
            bookWindow.propertyChange(new PropertyEvent(this, "activeBook",
                oldWorkbook, window.getWorkbook()));
        }
    }

    private void checkBookWindow() {
        if (getBookWindow() == null) {
            throw new IllegalStateException("setBookWindow() must be called first");
        }
    }

    /**
     * Activates the sheet at the specified offset.
     */
    public void setActiveSheet(int offset) {
        // The activeSheet event carries null old and new values, so listeners have to query the
        // active sheet themselves.
        getSheetBook().setActiveSheetIndex(offset);
        // rescale the scroll bars to the zoom of the new active sheet
        this.rescaleScrollBars(getActiveSheet().getZoom());

        getBookWindow().propertyChange(
            new PropertyEvent(this, "activeSheet", null, null));
    }

    /**
     * Returns the document that is displayed by this SheetView.
     */
    public final Workbook getSheetBook() {
        return getBookWindow().getBook();
    }

    /**
     * Returns the active SheetModel for this workbook.
     */
    public final SheetModel getActiveSheet() {
        return getSheetBook().getActiveSheet();
    }

    /**
     * Returns the input handler of this SheetView.
     */
    public PopupMenuManager getInputHandler() {
        return inputHandler;
    }

    protected void createInputHandler() {
        inputHandler = new PopupMenuManager(this);
    }

    /**
     * Returns the sheet tab associated with this SheetView.
     */
    public final SheetTab getSheetTab() {
        return sheetTab;
    }

    /**
     * Sets the sheet bar associated with this SheetView.
     */
    public final void setSheetTab(SheetTab tab) {
        sheetTab = tab;
    }

    // ////////////////////////////////////////////////////////////
    // Controller Methods
    // ////////////////////////////////////////////////////////////
    /**
     * Return whether this sheet is in edit mode.
     */
    public boolean isInEditMode() {
        return false;
    }

    /**
     * Moves to the specified cell and scrolls the view to the new selection.
     */
    public final void moveToCellAt(SheetContainer view, int sheetIdx, CellReference n) {
        // Hidden sheets are neither selected nor scrolled to. The range that is scrolled to is
        // read back from the active sheet after the current cell changes.
        if (!getSheetBook().getSheet(sheetIdx).isHidden()) {
            getSheetBook().setCurrentCell(n);

            CellRange cell = getSheetBook().getSheet(getSheetBook().getActiveSheetIndex())
                .getSelectionModel().getActiveRange();
            scrollToRow(view, sheetIdx, cell);
        }
    }

    /**
     * Scrolls the view to the specified cell.
     */
    public final void scrollToCell(SheetContainer view, CellReference n) {
        moveToCellAt(view, n.getSheetIndex(), n);
    }

    /**
     * Sets a new selection range and scroll to the new cell range.
     */
    public final void selectRange(SheetContainer view, CellReference n) {
        getSheetBook().setCurrentCell(n);
        scrollToRange(view, getSheetBook().getSheet(getSheetBook().getActiveSheetIndex())
            .getSelectionModel().getActiveRange());
    }

    /**
     * Activates the specified sheet and scrolls the view to the specified range.
     */
    public final void scrollToRow(SheetContainer view, int sheetIdx, CellRange selection) {
        if (!getSheetBook().getSheet(sheetIdx).isHidden()) {
            setActiveSheet(sheetIdx);
            scrollToRange(view, selection);
        }
    }

    /**
     * Scroll the view to the specified range.
     */
    public final void scrollToRange(SheetContainer view, CellRange selection) {
        scrollRowsIntoView(view, selection);
        scrollColumnsIntoView(view, selection);

        repaint();
    }

    /**
     * Change scroll offset to scroll the view vertically
     * 
     * @param selection - new selection range
     */
    private void scrollRowsIntoView(SheetContainer view, CellRange selection) {
        // number of visible rows
        int visibleRows = view.getVisibleRowCount(view.getHeight());
        int minRow = view.getRange().getFirstRow();
        int maxRow = minRow + visibleRows;
        int rows = selection.getRowCount();
        // if the selection is above the visible rows, scroll up
        if (selection.getFirstRow() < minRow) {
        	view.scrollToRow(selection.getFirstRow());
        }
        // if the selection is below the visible rows, scroll down
        else if (selection.getFirstRow() > maxRow || selection.getFirstRow() + rows > maxRow) {
            int minScrollOffset = 0;
            int rowNum = selection.getFirstRow();
            // Finds the top row that puts the selection's first row at the bottom of the pane. The
            // start moves up one row at a time, down to row 0, while the span from the start through
            // the selection row still fits the pane's height. At the first start that no longer
            // fits, it steps back down one row and scrolls there.
            while (true) {
                int sumOfPixel = getActiveSheet().getRowsHeight(rowNum + minScrollOffset, selection.getFirstRow()
                    + 1);

                if (sumOfPixel <= view.getHeight() && rowNum + minScrollOffset > 0) {
                	minScrollOffset--;
                } else {
                	minScrollOffset += sumOfPixel > view.getHeight() ? 1 : 0;
                	  view.scrollToRow(rowNum + minScrollOffset);
                    break;
                }
            }
        }
    }

    /**
     * Change scroll offset to scroll the view horizontally
     * 
     * @param selection - new selection range
     */
    private void scrollColumnsIntoView(SheetContainer view, CellRange selection) {
        int visibleCols = view.getVisibleColumnCount(view.getWidth());
        int minCol = view.getRange().getFirstColumn();
        int maxCol = minCol + visibleCols;
        int cols = selection.getColumnCount();
        // if the selection is left of the visible columns, scroll left
        if (selection.getFirstColumn() < minCol) {
        	view.scrollToColumn(selection.getFirstColumn());
        }
        // if the selection is right of the visible columns, scroll right
        else if (selection.getFirstColumn() > maxCol || selection.getFirstColumn() + cols > maxCol) {
        	
        	int minScrollOffset = 0;
        	int colNum = selection.getFirstColumn();
        	// Same search as for rows, applied to columns: the start moves left, down to column 0,
        	// while the columns through the selection's start column still fit the pane's width,
        	// then steps back one column.
        	while (true) {
                int sumOfPixel = getActiveSheet().getColumnsWidth(colNum + minScrollOffset, selection.getFirstColumn()
                    + 1);

                if (sumOfPixel <= view.getWidth() && colNum + minScrollOffset > 0) {
                	minScrollOffset--;
                } else {
                	minScrollOffset += sumOfPixel > view.getWidth() ? 1 : 0;
                	  view.scrollToColumn(colNum + minScrollOffset);
                    break;
                }
            }
        }
    }

    // ////////////////////////////////////////////////////////////
    // Internal Sheet Related Methods
    // ////////////////////////////////////////////////////////////
    /*
     * Modifies Scroll Bars.
     */
    private void rescaleScrollBars(float newZoom) {
        SheetModel sheet = getActiveSheet();

        final float oldZoomRatio = sheet.getZoom();
        final int hScrollBarPosition = sheet.getHorizontalSplit();
        final int vScrollBarPosition = sheet.getVerticalSplit();

        // modify scrollbar position
        // A zero split stays zero. Otherwise each split is scaled by newZoom / oldZoom and
        // truncated, so 300 at zoom 100 becomes 450 at zoom 150.
        if (hScrollBarPosition != 0) {
            sheet.setHorizontalSplit((int) (hScrollBarPosition * (newZoom / oldZoomRatio)));
        }
        if (vScrollBarPosition != 0) {
            sheet.setVerticalSplit((int) (vScrollBarPosition * (newZoom / oldZoomRatio)));
        }
    }

    public final void setSplitEnabled(boolean splitEnabled) {
        SheetModel sheet = getActiveSheet();

        if (splitEnabled) {
            sheet.setHorizontalSplitEnabled(true);
            sheet.setVerticalSplitEnabled(true);

            int hSplitPosition = UnitConverter.toPixel(sheet.getHorizontalSplit());
            int vSplitPosition = UnitConverter.toPixel(sheet.getVerticalSplit());

            int newHSplitPosition = 0;
            int newVSplitPosition = 0;

            // With no split yet, the split goes at the active cell. If that cell is the frozen
            // corner, sits inside the frozen area or lies beyond the visible rows or columns, the
            // cell at the middle of the pane is used instead. For example, with no frozen rows and
            // a pane tall enough for 40 rows, the split goes at about row 20.
            if (hSplitPosition == 0 && vSplitPosition == 0) {
                SelectionModel curSelectionRange = sheet.getSelectionModel();
                int row = curSelectionRange.getActiveRow();
                int col = curSelectionRange.getActiveColumn();

                int frozenRow = sheet.getFrozenRow();
                int frozenCol = sheet.getFrozenColumn();

                SheetContainer sheetContainer = this.getActiveSheetView();
                final int viewableRows = frozenRow
                        + sheet.countRowsInHeight(frozenRow, sheetContainer.getHeight());
                final int viewableCols = frozenCol
                        + sheet.countColumnsInWidth(frozenCol, sheetContainer.getWidth());
                // initialize split position
                if ((row == frozenRow && col == frozenCol)
                    || row < frozenRow || col < frozenCol
                    || row > viewableRows || col > viewableCols) {
                    row = frozenRow + sheet.countRowsInHeight(frozenRow, sheetContainer.getHeight() / 2);
                    col = frozenCol + sheet.countColumnsInWidth(frozenCol, sheetContainer.getWidth() / 2);
                }
                // In both branches the vertical and horizontal split values are stored as a row
                // index and a column index, not as pixel positions. The pixel conversion above
                // only reads the old values.
                if (row != frozenRow) {
                    newVSplitPosition = row;
                    vSplitPosition = newVSplitPosition;
                    sheet.setVerticalSplit(newVSplitPosition);
                    sheet.setSplitRow(row);
                }
                if (col != frozenCol) {
                    newHSplitPosition = col;
                    hSplitPosition = newHSplitPosition;
                    sheet.setHorizontalSplit(newHSplitPosition);
                    sheet.setSplitColumn(col);
                }

                // The pane mode depends only on which of the two splits ended up non-zero. A split
                // equal to the frozen row or column stays zero.
                sheet.setPaneMode((short) SheetModel
                    .paneModeOf(newHSplitPosition == 0, newVSplitPosition == 0));

            } else {

                int row;
                if (vSplitPosition == 0) {
                    row = 0;
                } else {
                    // Turns the old pixel split into a row count by subtracting the main column
                    // header's height and counting the rows that fit in what is left below the
                    // frozen rows.
                    row = sheet.getFrozenRow()
                            + sheet.countRowsInHeight(sheet.getFrozenRow(), vSplitPosition - colHeaders[1].getHeight());
                }
                int col;
                if (hSplitPosition == 0) {
                    col = 0;
                } else {
                    // The horizontal case works the same way, subtracting the main row header's
                    // width.
                    col = sheet.getFrozenColumn()
                            + sheet.countColumnsInWidth(sheet.getFrozenColumn(), hSplitPosition - rowHeaders[1].getWidth());
                }
                newHSplitPosition = col;
                newVSplitPosition = row;
                // set sheet ctrl bottom right to the new split position
                sheet.setHorizontalSplit(newHSplitPosition);
                sheet.setVerticalSplit(newVSplitPosition);
                sheet.setSplitColumn(col);
                sheet.setSplitRow(row);
            }
        } else {
            sheet.setHorizontalSplit(0);
            sheet.setVerticalSplit(0);
            sheet.setSplitColumn(0);
            sheet.setSplitRow(0);
            sheet.setHorizontalSplitEnabled(false);
            sheet.setVerticalSplitEnabled(false);
            // Pane mode 3 is the value updateLayoutMode gives when both the right and bottom panes
            // count as visible.
            sheet.setPaneMode((short) 3);
        }
        doLayout();
        repaint();
    }

    public final short indexOfSheetView(SheetContainer view) {
        for (short i = 0; i < 4; i++) {
            if (getSheetView(i) == view) {
                return i;
            }
        }
        // Returns -1 for any component that is not one of the four sheet containers.
        return -1;
    }

    // ////////////////////////////////////////////////////////////
    // AbstractCellContainer
    // ////////////////////////////////////////////////////////////
    /**
     * Returns true when cell selection is allowed; otherwise false.
     */
    public boolean isSelectionEnabled() {
        // Selection is refused when the window does not support it, when the active sheet is
        // protected, or when any auto filter is set.
        return !getBookWindow().isSelectionSupported() ? false
                : getSheetBook().getActiveSheet().isProtected() ? false
                        : !getActiveSheet().getAutoFilters().isEmpty() ? false
                                : true;
    }

    /**
     * Returns the drag handle; always -1.
     */
    public int getDragHandle() {
        return -1;
    }

    /**
     * Returns whether the overlay is visible; always false.
     */
    public boolean isOverlayVisible() {
        return false;
    }

    /**
     * @return this.
     */
    public javax.swing.JComponent asJComponent() {
        return this;
    }

    /**
     * Always returns true.
     */
    public boolean isValidateRoot() {
        // revalidate() calls from child components stop here, so layout changes inside the sheet
        // view never lay out its ancestors.
        return true;
    }

    // ////////////////////////////////////////////////////////////
    // Overriden Methods
    // ////////////////////////////////////////////////////////////
    /**
     * Hook called when a sub component changes; does nothing here.
     */
    protected void onSubComponentChanged(JComponent c, int length, int flipped) {
    }

    // ////////////////////////////////////////////////////////////
    // Helper Methods
    // ////////////////////////////////////////////////////////////
    /**
     * Returns the vertical scroll bars.
     */
    public com.tf.cvcalc.view.ui.SheetScrollBar[] getVScrollBars() {
        return vScrollBars;
    }

    /**
     * Returns the horizontal scroll bars.
     */
    public com.tf.cvcalc.view.ui.SheetScrollBar[] getHScrollBars() {
        return hScrollBars;
    }

    /**
     * GUI Delegate hook.
     */
    protected ActionMap getBaseActionMap() {
        return SheetActionMap.INSTANCE;
    }

    /*
     * Installs the UI delegate matching the current look and feel.
     */
    public void updateUI() {
        SheetInputMap ui = null;
        String laf = UIManager.getLookAndFeel().getID();
        // Chooses the input map by look-and-feel ID. Any ID other than these three falls back to
        // SheetInputMap.
        if (laf.equals("Motif")) {
        	ui = new DefaultViewWrapper();
        } else if (laf.equals("Metal")) {
        	ui = new SheetViewStub();
        } else if (laf.equals("Aqua")) {
        	ui = new AquaInputMap();
        }
        if (ui == null) {
	        ui = new SheetInputMap();
        }
        setUI(ui);
    }

    /*
     * Returns the main bean of the book window.
     */
    public MainBean getMainBean() {
        return getBookWindow().getMainBean();
    }

    private void updateSplitLayout() {
        Rectangle tabBounds = sheetTab.getBounds();
        float ratio = sheetTabBounds.getTabRatio();
        Rectangle tabBoundsBounds = sheetTabBounds.getBounds();
        Rectangle mainScrollBound = hScrollBars[1].getBounds();
        int widthForTabBarAndScrollBar;
        int componentWidth = this.getWidth();
        // when freeze pane is enable
        if (getActiveSheet().isFrozen()) {
            // With frozen panes the tab and scroll strip spans the horizontal split in pixels. If
            // that is wider than the component, the strip is clamped to the component width minus
            // the vertical scroll bar and the split control.
            widthForTabBarAndScrollBar = UnitConverter.toPixel((short) getActiveSheet().getHorizontalSplit());
            if (componentWidth < widthForTabBarAndScrollBar) {
                widthForTabBarAndScrollBar = componentWidth
                        - vScrollBars[1].getWidth() - hSplitControl.getWidth();
            }
        } else {
            // In normal layout the strip spans the component minus the main vertical scroll bar,
            // the split control and the border insets. The scroll bar is left out of the
            // subtraction when it is hidden.
            widthForTabBarAndScrollBar = componentWidth - vScrollBars[1].getWidth()
                    - hSplitControl.getWidth() - this.getInsets().left - this.getInsets().right;
            if (vScrollBars[1].isVisible() == false) {
                widthForTabBarAndScrollBar = componentWidth - hSplitControl.getWidth()
                        - this.getInsets().left - this.getInsets().right;
            }
        }

        // The tab takes the ratio's share of the strip. When that share is the whole strip, the
        // tab gives up the width of the bounds handle so the handle still fits. For example, a 600
        // px strip at ratio 0.5 gives a 300 px tab; at ratio 1.0 it gives 600 minus the handle
        // width.
        int tabBoundsWidth = (int)(widthForTabBarAndScrollBar * ratio);
        int tabWidth = (tabBoundsWidth == widthForTabBarAndScrollBar) ?
            tabBoundsWidth - tabBoundsBounds.width : tabBoundsWidth;

        sheetTab.setBounds(tabBounds.x, tabBounds.y, tabWidth, tabBounds.height);
        sheetTabBounds.setBounds(tabWidth, tabBoundsBounds.y,
        		tabBoundsBounds.width,
        		tabBoundsBounds.height);
        // The main horizontal scroll bar takes what is left after the tab and handle, and never
        // less than 0 px.
        hScrollBars[1].setBounds(tabWidth + tabBoundsBounds.width, mainScrollBound.y,
            Math.max(0, widthForTabBarAndScrollBar - tabWidth - tabBoundsBounds.width),
            mainScrollBound.height);
        // Paints the three controls at once instead of waiting for a queued repaint.
        hScrollBars[1].doLayout();
        // force to repaint all controls
        for (JComponent c : new JComponent[] { sheetTab, sheetTabBounds, hScrollBars[1] }) {
            Graphics g = c.getGraphics();
            c.paint(g);
            g.dispose();
        }
    }

    // When the selection is only one.
    private int lastScrollX = 0;

    public void setLastScrollX(int lastScroll) {
        this.lastScrollX = lastScroll;
    }

    public void setLastScrollY(int lastScrollY) {
        this.lastScrollY = lastScrollY;
    }

    public int getLastScrollY() {
        return this.lastScrollY;
    }

    public int getLastScrollX() {
        return this.lastScrollX;
    }

    private int lastScrollY = 0;

    /**
     * Handles property change events.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        // Events that arrive while the view has no parent or is hidden are dropped, not queued.
        if (getParent() == null || isVisible() == false) {
            return;
        }

        // Property names are compared by identity, so only names that are the same interned String
        // match. A name built at run time never matches.
        if (propertyName == "sheetCtrlTabBounds") {
            updateSplitLayout();
        }

        if (HiddenStateUpdater.isLayoutProperty(propertyName)) {
            getScrollController().refreshScrollBars();
        }

        if (propertyName == "zoom") {
            SheetModel sheet = getActiveSheet();

            // With frozen panes the split positions follow the zoom. They are recomputed from the
            // pixel extent of the main pane's visible rows and columns plus the header size, then
            // converted back with UnitConverter.fromPixel.
            if (getActiveSheet().isFrozen()) {
                short hSplitPosition = (short) UnitConverter.toPixel(sheet.getHorizontalSplit());
                int lastRowHeight = HiddenStateUpdater.computeCellHeight(this);
                int rowHeaderWidth = getRowHeaders()[1].computeWidthForZoom(sheet.getZoom());
                short vSplitPosition = (short) UnitConverter.toPixel(sheet.getVerticalSplit());
                CellRange visibleRange = this.getSheetViewAt(3).getRange();

                if (hSplitPosition > 0) {
                    int col = visibleRange.getFirstColumn();
                    int x = sheet.getColumnsWidth(col, lastScrollX);
                    int newSplitPosition = UnitConverter.fromPixel(x + rowHeaderWidth);
                    sheet.setHorizontalSplit(newSplitPosition);
                }

                if (vSplitPosition > 0) {
                    int row = visibleRange.getFirstRow();
                    int y = sheet.getRowsHeight(row, lastScrollY);
                    int newSplitPosition = UnitConverter.fromPixel(y + lastRowHeight);
                    sheet.setVerticalSplit(newSplitPosition);
                }
            }
            doLayout();
            repaint();
            requestFocus();
        }

        if(propertyName == "activeBook" || propertyName == "activeWindow"){
			BookContext ctx = (BookContext)com.tf.cvcalc.doc.Application.getInstance().currentDocument(); 
            // Global state is rebound only when the application's active context belongs to this
            // window. Other windows receiving the same event leave it alone.
            if(ctx != null && ctx.getBookWindow() == getBookWindow()){
                com.tf.cvcalc.ctrl.ContextBinding.INSTANCE.bind(ctx);
                com.tf.cvcalc.view.ui.ActiveBookState.INSTANCE.setBookWindow(getBookWindow());
                com.tf.cvcalc.view.ui.ActiveBookState.INSTANCE.update();
                com.tf.cvcalc.view.ui.ActiveWindowState.INSTANCE.setBookWindow(getBookWindow());
                com.tf.cvcalc.view.ui.ActiveWindowState.INSTANCE.update();
                com.tf.cvcalc.ctrl.ControlState.INSTANCE.update();
            }
            if (propertyName == "activeBook") {
                com.tf.cvcalc.view.ui.BookState.INSTANCE.update();
                // A new book brings its own font and format lists, so the default row height is
                // measured again.
                updateDefaultRowHeight();
            }
        }
		
        // The blocks below read the workbook, so they are skipped when no book is attached.
        if (getSheetBook() == null) {
            return;
        }

        if (HiddenStateUpdater.isActiveSheetOrBook(propertyName)) {
            updateWholeHidden();
            updateSheetTabModels();
            // The new sheet brings its own splits and outline groups.
            doLayout();
            repaint();
        } else if (propertyName == "hiddenAttributeChanged") {
            updateWholeHidden();

            CellEditor editor = getActiveSheet().getCellEditor();
            if (editor != null) {
                // Re-applies the editor's current target after hidden rows or columns change.
                editor.setTarget(editor.getTarget());
            }
        }
        if (propertyName == "protectionPermission") {
            this.repaint();
        }
        
        if (propertyName == "autoFilterApplied") {
            com.tf.cvcalc.view.ui.FilterState.INSTANCE.update();
            this.repaint();
        }

        if (propertyName == "inputMode") {
            com.tf.cvcalc.view.ui.InputModeState.INSTANCE.update();
            com.tf.cvcalc.view.ui.InputModeIndicator.INSTANCE.update();
        }
    }

    private void updateSheetTabModels() {
        // The viewer always shows the normal layout.
        boolean isNormalLayoutEnabled = true;

        com.tf.cvcalc.view.ui.SheetScrollBarModel model1 = (com.tf.cvcalc.view.ui.SheetScrollBarModel)getScrollController()
            .getScrollBar(3).getModel();
        com.tf.cvcalc.view.ui.SheetScrollBarModel model = (com.tf.cvcalc.view.ui.SheetScrollBarModel)getScrollController()
            .getScrollBar(0).getModel();

        model1.setNormalLayoutEnabled(isNormalLayoutEnabled);
        model.setNormalLayoutEnabled(isNormalLayoutEnabled);
    }

    private void updateWholeHidden() {
        SheetModel sheet = getActiveSheet();
        boolean isSelectionWholeHidden = true;
        if (sheet.getCellCount() == 0) {
            isSelectionWholeHidden = true;
        } else {
            // Only rows 0 to 255 are checked. The sheet counts as wholly hidden unless one of them
            // is visible, and an empty sheet always counts as wholly hidden.
            for (int row = 0; row <= 255; ++row) {
                if (!sheet.isRowHidden(row)) {
                    isSelectionWholeHidden = false;
                    break;
                }
            }
        }

        getBookModel().setBoolean("wholeHidden", isSelectionWholeHidden);
    }

    private void updateLayoutMode() {
        SheetModel sheet = getActiveSheet();
        final int hSplitPosition = sheet.getHorizontalSplit();
        final int vSplitPosition = sheet.getVerticalSplit();

        final SelectionModel curSelectionRange = sheet.getSelectionModel();
        final int row = curSelectionRange.getActiveRow();
        final int col = curSelectionRange.getActiveColumn();

        final boolean isRightVisible = hSplitPosition > 0 ? col < hSplitPosition : true;
        final boolean isBottomVisible = vSplitPosition > 0 ? row < vSplitPosition : true;
        // Maps visibility to a pane mode: right and bottom gives 3, right only gives 2, bottom
        // only gives 1, neither gives 0. A zero split counts as visible. For example, with a
        // horizontal split of 5 and a vertical split of 10, an active cell at row 12, column 3
        // gives 2.
        final short layoutMode = (short) (isRightVisible ? isBottomVisible ? 3
                : 2 : isBottomVisible ? 1
                : 0);

        sheet.setPaneMode(layoutMode);
    }

    public double getZoomLevel() {
        return getActiveSheet().getZoom();
    }

    protected void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);

        if (!this.isInEditMode()) {
            BookWindow bookWindow = getBookWindow();
            if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                if (e.getID() == KeyEvent.KEY_PRESSED) {
                    // Shift enters drag mode only from MODE_NONE, and its release leaves only
                    // MODE_DRAG. A MODE_EXTEND state is never changed by the Shift key.
                    if (dragState == MODE_NONE) {
                        setDragState(MODE_DRAG);
                        bookWindow.propertyChange(new PropertyChangeEvent(
                            this, "selectionDragStarted",
                            null, Boolean.TRUE));
                    }
                } else
                if (e.getID() == KeyEvent.KEY_RELEASED) {
                    if (dragState == MODE_DRAG) {
                        setDragState(MODE_NONE);
                        bookWindow.propertyChange(new PropertyChangeEvent(
                            this, "selectionDragStarted",
                            null, Boolean.FALSE));
                    }
                }
            }
        }
    }

    /**
     * Returns the document information of this SheetView.
     */
    public DocumentInfo getBookModel() {
        return bookModel;
    }

    // ////////////////////////////////////////////////////////////
    // SelectionListener
    // ////////////////////////////////////////////////////////////
    /**
     * Called when the selection is cleared; does nothing here.
     */
    public void onSelectionCleared() {
    }

    /**
     * Fires property change event "selection" of which old value is {@code oldSelectionModel} and
     * new value is {@code newSelectionModel}.
     * 
     * @param oldSel previous selection model
     * @param newSel current selection model
     */
    public void fireSelectionChanged(SelectionModel oldSel, SelectionModel newSel) {
        // Listeners match on the exact name "selction" as written here.
        PropertyEvent e = new PropertyEvent(this, "selction", oldSel, newSel);
        this.getBookWindow().propertyChange(e);
    }

    /**
     * Fires property change event "rowColIterSelection" of which old value is {@code oldSelectionModel} and
     * new value is {@code newSelectionModel}.
     * 
     * @param oldSel previous selection model
     * @param newSel current selection model
     */
    public void fireRowColIterSelectionChanged(SelectionModel oldSel, SelectionModel newSel) {
        PropertyEvent e = new PropertyEvent(this, "rowColIterSelection",
            oldSel, newSel);
        this.getBookWindow().propertyChange(e);
    }

    // ////////////////////////////////////////////////////////////
    // Message Box Methods
    // ////////////////////////////////////////////////////////////
    /**
     */
        public void onUndoableEdit(UndoableEdit e) {
    }

    /**
     * Displays an alert message box for indicating that there is no content in the sheet.
     */
    public final void showEmptyContentsMessage() {
        HiddenStateUpdater.showResourceMessage("ID_MSG_EMPTY_CONTENTS", 2);
    }

    /**
     * Checks whether there is a valid PrintService and displays an alert message box for no
     * PrintService. Returns true when there is a valid PrintService; otherwise false.
     * 
     * @return true when there is a valid PrintService; otherwise false
     */
    public final boolean checkPrintService(boolean force) {
        SheetModel sheet = getActiveSheet();
        // && binds tighter than ||. With force set, this fails when print support is unavailable,
        // or when there is no native printing and no default PrintService. Without force the
        // service check is skipped entirely.
        if (force && (!PrintSupport.isAvailable() || !com.tf.common.util.Platform.hasNativePrinting() && 
                PrintServiceLookup.lookupDefaultPrintService() == null)) {
            MessageBox.showMessage((Component) bookWindow, PrintSupport.getString("IDS_DLG_PRINT_SERVICE_ERROR"),
                bookWindow.getApplicationName(), 2);

            return false;
        }

        boolean printable = com.tf.cvcalc.view.print.PrintHelper.preparePrint(sheet);
        // warning of the empty contents
        if (!printable) {
            showEmptyContentsMessage();
        }
        return printable;
    }

    public boolean isPrinting() {
    	return false;
	}
    
    public AutoScrollMouseListener getController() {
		return controller;
	}
    
	EventHandler getEventHandler() {
		return eventHandler;
	}

    public String toString() {
        return this.getClass().getName() + " of " + this.getBookWindow();
    }
    
    
    public void focusGained(FocusEvent event) {
    	// Every focus gain announces the input mode to the window.
    	getBookWindow().propertyChange(ViewEventNames.inputModeKey);
	}
    
    public void focusLost(FocusEvent event) {
	}

    public byte getDragState() {
        return dragState;
    }

    void setDragState(byte dragState) {
        this.dragState = dragState;
    }

    public BookWindow getBookWindow() {
        return bookWindow;
    }

    public void onActivated() {
    }

    public void onDeactivated() {
    }

    public void onStateChanged(int state) {
    }

    /**
     * Returns the last SheetContainer to be focused in this SheetView.
     */
    public SheetContainer getLastSheetView() {
        if (lastSheetView == null) {
            // Until a pane has been recorded, the active pane is recorded and returned.
            lastSheetView = getActiveSheetView();
        }
        return lastSheetView;
    }

    /**
     * Sets the last SheetContainer to be focused in this SheetView.
     */
    public void setLastSheetView(SheetContainer lastSheetView) {
        this.lastSheetView = lastSheetView;
    }

    /**
     * Force enables/disabled a layout.
     */
    public void setLayoutEnabled(boolean enable) {
        this.layoutEnabled = enable;
    };

    /**
     * Returns whether the layout is enabled.
     */
    public boolean isLayoutEnabled() {
        return layoutEnabled;
    }

    /**
     * Clear modified bit of the document information.
     */
    public void clearModified() {
        // The key is the literal "boolean Modified".
        getBookModel().setBoolean("boolean Modified", false);
    }

    public DirtyRegionTracker getStatusUpdater() {
        return statusUpdater;
    }

    protected EventHandler createEventHandler() {
        return new EventHandler(this);
    }
    
    protected AutoScrollMouseListener createController() {
        return new AutoScrollMouseListener(this);
    }

    protected ScrollController createScrollController() {
        return new ScrollController(this, vScrollBars, hScrollBars);
    }

    protected WheelHandler createMouseWheelHandler() {
        return new WheelHandler(this);
    }

    protected DirtyRegionTracker createStatusUpdater() {
        return new DirtyRegionTracker(this);
    }


    /*
     * Releases the book file and disposes the sheet containers.
     */
    public void dispose() {
        // The file is released only when a path is recorded and the book is not read-only. An
        // IOException is printed and disposal goes on.
        String bookFilePath = getBookModel().getString("String Path", null);
        if (bookFilePath != null) {
            try {
                if (!bookModel.getBoolean("boolean ReadOnly", false)) {
                    XFUtil.releaseFile(bookWindow, bookFilePath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < 4; i++) {
            SheetContainer sheetContainer = getSheetViewAt(i);
            if (sheetContainer != null) {
                sheetContainer.dispose();
            }
        }

        // bookModel is cleared here, and the first line reads it, so dispose must run only once.
        this.selectionManager = null;
        this.lastSheetView = null;
        this.bookModel = null;
    }

    /**
     * Returns the pixel offset for scroll in this sheet container.
     */
    public int getVerticalScrollOffset() {
        return verticalScrollOffset;
    }

    /**
     * Sets the pixel offset for scroll to this sheet container.
     */
    public void setVerticalScrollOffset(int verScrollOffset) {
        this.verticalScrollOffset = verScrollOffset;
    }

    /**
     * Returns the pixel offset for scroll in this sheet container.
     */
    public int getHorizontalScrollOffset() {
        return horizontalScrollOffset;
    }

    /**
     * Sets the pixel offset for scroll to this sheet container.
     */
    public void setHorizontalScrollOffset(int horScrollOffset) {
        this.horizontalScrollOffset = horScrollOffset;
    }

    /**
     * Returns true if this SheetContainer supsends to paint, otherwise false.
     */
    public boolean isPaintSuspended() {
        return paintSuspended;
    }

    /**
     * Suspends or unsupends painting Pane.
     * 
     * @param suspended - If this flag is true, it suspends painting Pane. If false, it unsuspends
     *            painting Pane.
     */
    public void setPaintSuspended(boolean suspended) {
        this.paintSuspended = suspended;
    }

    /**
     * Returns true if this SheetContainer supsends to update focus components, otherwise false.
     */
    public boolean isUpdateSuspended() {
        return updateSuspended;
    }

    /**
     * Suspends or unsupends updating focus components..
     * 
     * @param suspended - If this flag is true, it suspends updating focus components. If false, it
     *            unsuspends updating focus components.
     */
    public void setUpdateSuspended(boolean suspended) {
        this.updateSuspended = suspended;
    }

    /**
     * Returns Outline Panels.
     */
    public OutlinePanel[] getOutlinePanels() {
        return outlinePanels;
    }
    
    SelectionModel selectionRange = null;

	public SelectionModel getSelectionRange() {
		return selectionRange;
	}
	
	
	public void setSelectionRange(SelectionModel selectionRange) {
		this.selectionRange = selectionRange;
	}
}
