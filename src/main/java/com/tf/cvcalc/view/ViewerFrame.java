/*
 * The viewer's top-level window. Construction installs the menu bar, toolbar and status bar, while
 * showBook later adds the sheet view and attaches the workbook to the viewer application.
 * setPreviewMode swaps that view with a print preview panel and back. Property events reach the
 * listeners registered with addListener and, for zoom and sheet changes, refresh the tool state.
 * dispose and processBeforeClose run clear, which drops the view, the listeners and the document
 * and marks the window closed.
 */
package com.tf.cvcalc.view;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.tf.common.abs.PreviewCallback;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.base.util.UndoSupport;
import com.tf.cvcalc.doc.Application;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.action.OpenAction;
import com.tf.cvcalc.view.bean.MainBean;
import com.tf.cvcalc.view.print.PrintPreviewPanel;
import com.tf.cvcalc.view.ui.StatusBarView;
import com.tf.cvcalc.view.ui.ToolState;

/**
 * The viewer's main window: menu bar, "Viewer" toolbar, the sheet view of its workbook and the
 * status bar. It passes every property event it gets on to its listeners.
 */
public class ViewerFrame extends JFrame implements BookWindowExt {
    /**
     * The factory gets this window; field order matters, because the helper below is built from it
     * during field initialization.
     */
    private final ViewerFactory mainBean = new ViewerFactory(this);

    /**
     * createHelper runs here, before the constructor body, which uses the helper at once.
     */
    private final ViewHelper helper = createHelper(mainBean);

    private final StatusBarView statusBar = new StatusBarView();

    /**
     * Set once in the constructor from the toolbar that install creates.
     */
    private final JToolBar toolBar;

    /**
     * Receives every event passed to propertyChange, in the order of registration.
     */
    private final List<PropertyListener> listeners = new ArrayList<PropertyListener>();

    private BookView bookView;

    private int inputMode = MODE_NORMAL;

    /**
     * STATE_NONE until showBook sets STATE_ACTIVE; processBeforeClose sets STATE_CLOSED.
     */
    private byte executionMode = STATE_NONE;

    /**
     * Non-null exactly while the preview is shown; isPreviewMode tests only this field.
     */
    private PrintPreviewPanel preview;

    private PreviewCallback previewCallback;

    /**
     * Null means the active sheet serves as the undo manager (see getActiveUndoManager).
     */
    private SheetModel activeUndoManager;

    private UndoSupport activeUndoSupported;

    private Locale documentLocale = Locale.getDefault();

    /**
     * Closing is not left to Swing: the close button builds an ActionEvent whose source is this
     * frame and runs the "file/close" entry of the shared action map.
     */
    public ViewerFrame() {
        toolBar = helper.install(this, statusBar);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                getActionMap().get("file/close").actionPerformed(
                        new ActionEvent(ViewerFrame.this, ActionEvent.ACTION_PERFORMED, "file/close"));
            }
        });
        setBounds(HiddenStateUpdater.defaultWindowBounds());
    }

    /** Starts the viewer with a new workbook, or the workbook of the file given. */
    public static void main(final String[] args) {
        // All window work runs on the event dispatch thread; the frame first shows a new workbook
        // from its bean, and a file named on the command line is opened only after the window is
        // visible.
        SwingUtilities.invokeLater(() -> {
            ViewerFrame frame = new ViewerFrame();
            frame.showBook(new DocumentInfo((Workbook) frame.getMainBean().createDocument()));
            ((WindowManager) WindowManager.getViewer()).setActiveWindow(frame);
            frame.setVisible(true);
            if (args.length > 0) {
                OpenAction.open(frame, args[0]);
            }
        });
    }

    public Workbook getBook() {
        return mainBean.getDocument();
    }

    public BookView getBookView() {
        return bookView;
    }

    /**
     * Does nothing when there is no view; otherwise removes it from the content pane, disposes of
     * it and clears the field so showBook builds a new one.
     */
    public void destoryBookView() {
        if (bookView != null) {
            getContentPane().remove(bookView);
            bookView.dispose();
            bookView = null;
        }
    }

    public String getApplicationName() {
        return getApplication().getName();
    }

    public Application getApplication() {
        return WindowManager.getViewer();
    }

    public String getApplicationID() {
        return getApplication().getName();
    }

    /** Shows the print preview in place of the sheet view, or the sheet view again. */
    public void setPreviewMode(boolean previewMode, PreviewCallback callback) {
        // A request for the current mode returns early, so a stored callback is not replaced and
        // the panel is not rebuilt.
        if (previewMode == isPreviewMode()) {
            return;
        }
        // Entering preview relies on bookView having been created by showBook, since it is removed
        // here and restored on leave.
        if (previewMode) {
            previewCallback = callback;
            preview = new PrintPreviewPanel(this);
            getContentPane().remove(bookView);
            getContentPane().add(preview);
        } else {
            // Clearing preview is what makes isPreviewMode false; the callback is told only after
            // the sheet view is back.
            getContentPane().remove(preview);
            getContentPane().add(bookView);
            preview = null;
            if (previewCallback != null) {
                previewCallback.previewClosed();
            }
        }
        // Needed after swapping content-pane children, or the new child would not be laid out or
        // painted.
        getRootPane().revalidate();
        repaint();
        (previewMode ? preview : bookView).requestFocusInWindow();
        // The preview or the sheet view gets focus first; the refresh then lets tools follow the
        // mode.
        ToolState.current.refresh();
    }

    public boolean isPreviewMode() {
        return preview != null;
    }

    public MainBean getMainBean() {
        return mainBean;
    }

    /**
     * Every frame returns the same shared map, so actions looked up here are not per-window.
     */
    public ActionMap getActionMap() {
        return SheetActionMap.INSTANCE;
    }

    public void addListener(PropertyListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PropertyListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passes the event on; a zoom or sheet change also brings the tools up to date, and a sheet
     * change releases the activated chart, which belongs to the previous sheet.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Iterates over a copy, so a listener can add or remove listeners while the event is being
        // delivered.
        for (PropertyListener listener : listeners.toArray(new PropertyListener[0])) {
            listener.propertyChange(e);
        }
        // Matched by name; on a sheet change the listeners run first, then the chart is released
        // and the tools refreshed.
        if (e.getPropertyName() == "activeSheet") {
            EmbeddedChartView.releaseChart();
        }
        if (e.getPropertyName() == "zoom" || e.getPropertyName() == "activeSheet") {
            ToolState.current.refresh();
        }
    }

    /** Shows the workbook of the info, attached to the viewer application under this window. */
    public void showBook(DocumentInfo docInfo) {
        // The view is built once per frame; later calls reuse it and only hand it the new document
        // info.
        if (bookView == null) {
            bookView = helper.createBookView(this, docInfo.getWorkbook());
            getRootPane().revalidate();
        }
        ((WindowManager) getApplication()).attachDocument(new BookContext(docInfo, this));
        bookView.setBookModel(docInfo);
        HiddenStateUpdater.updateWindowTitle(this);
        executionMode = STATE_ACTIVE;
    }

    public int getInputMode() {
        return inputMode;
    }

    /**
     * Null while there is no workbook; otherwise the selection model of the active sheet.
     */
    public Object getSelection() {
        return getBook() == null ? null : getBook().getActiveSheet().getSelectionModel();
    }

    public boolean isSelectionSupported() {
        return !isPreviewMode();
    }

    /** The edits go to the active sheet. */
    public SheetModel createDefaultUndoManager() {
        // Computed on each call, so the result follows the sheet that is active at that moment.
        return getBook().getActiveSheet();
    }

    public SheetModel getDefaultUndoManager() {
        return createDefaultUndoManager();
    }

    public SheetModel getActiveUndoManager() {
        return activeUndoManager != null ? activeUndoManager : getDefaultUndoManager();
    }

    public void setActiveUndoManager(SheetModel activeUndoManager) {
        this.activeUndoManager = activeUndoManager;
    }

    /**
     * Null unless the focused component is a text component.
     */
    public JTextComponent getActiveTextComponent() {
        Component owner = getFocusOwner();
        return owner instanceof JTextComponent ? (JTextComponent) owner : null;
    }

    public void setActiveUndoSupported(UndoSupport activeUndoSupported) {
        this.activeUndoSupported = activeUndoSupported;
    }

    public UndoSupport getActiveUndoSupported() {
        return activeUndoSupported;
    }

    public ViewHelper createHelper(MainBean mainBean) {
        return new ViewHelper(mainBean);
    }

    /** Releases the window's objects before it closes. */
    public void processBeforeClose(PropertyChangeEvent e) {
        // clear runs before the mode changes to STATE_CLOSED.
        clear();
        executionMode = STATE_CLOSED;
    }

    public void dispose() {
        // Every dispose first releases the view, listeners and document, whatever route closed the
        // window.
        processBeforeClose(null);
        super.dispose();
    }

    public byte getExecutionMode() {
        return executionMode;
    }

    public Locale getDocumentLocale() {
        return documentLocale;
    }

    public void setDocumentLocale(Locale locale) {
        documentLocale = locale;
    }

    /**
     * Actions are reset before the view is destroyed; the listeners are dropped, so no further
     * events reach them.
     */
    public void clear() {
        HiddenStateUpdater.resetActions(getActionMap());
        destoryBookView();
        listeners.clear();
        mainBean.setDocument(null);
    }

    public PopupMenuManager getPopupMenuMgr() {
        // Relies on a sheet view being present; it fails after clear or before showBook.
        return bookView.getInputHandler();
    }

    public JToolBar getToolBarViewer() {
        return toolBar;
    }

    public StatusBarView getStatusBar() {
        return statusBar;
    }
}
