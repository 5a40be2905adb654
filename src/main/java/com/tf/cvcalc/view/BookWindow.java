package com.tf.cvcalc.view;

import com.tf.com.IMain;
import com.tf.common.abs.PreviewCallback;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.base.util.SheetOptions;
import com.tf.cvcalc.base.util.UndoSupport;
import com.tf.cvcalc.ctrl.BookControl;
import com.tf.cvcalc.doc.Application;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.bean.MainBean;

import java.beans.PropertyChangeEvent;
import java.util.Locale;

import javax.swing.ActionMap;
import javax.swing.JMenuBar;
import javax.swing.text.JTextComponent;

/**
 * Generic interface of main application window for spreadsheet document.
 */

public interface BookWindow extends IMain, PropertyListener, BookControl, SheetOptions
{
    /**
     * Normal input mode.
     */
    public static final int MODE_NORMAL = 0;

    /**
     * Edit input mode.
     */
    public static final int MODE_EDIT = 1;

    /**
     * Point input mode.
     */
    public static final int MODE_POINT = 2;

    /**
     * Range input mode.
     */
    public static final int MODE_RANGE = 3;

    /**
     * Byte state codes 0 to 4. They are separate from the int MODE_ input-mode values above.
     */
    public static final byte STATE_NONE = 0;
    public static final byte STATE_ACTIVE = 1;
    public static final byte STATE_PENDING = 2;
    public static final byte STATE_DONE = 3;
    public static final byte STATE_CLOSED = 4;

    /**
     * Returns the workbook shown in this window. SheetPainter reads the active sheet from it.
     */
    public Workbook getBook();

    /**
     * SheetPainter builds its print grid painter over this view.
     */
    public BookView getBookView();

    /**
     * Destroys the book view.
     */
    public void destoryBookView();

    /**
     * @return application name
     */
    public String getApplicationName();
    
    public Application getApplication();

    /**
     * Sets the print preview mode.
     * @param previewMode
     * @param callback
     */
    void setPreviewMode(boolean previewMode, PreviewCallback callback);
    
    /**
     * Reports the mode last set through setPreviewMode.
     */
    boolean isPreviewMode();

    public MainBean getMainBean();
    public ActionMap getActionMap();
    
    /**
     * WindowManager registers itself here when a document is attached and removes itself on
     * detach. The listener list must accept that add/remove pair.
     */
    public void addListener(PropertyListener listener);
    
    public void removeListener(PropertyListener listener);
    
    public void showBook(DocumentInfo docInfo);

    /**
     * WindowManager compares the result with MODE_NORMAL. It should return one of the MODE_ values
     * above.
     */
    public int getInputMode();

    public Object getSelection();

    public boolean isSelectionSupported();

    /**
     * Undo managers are typed as SheetModel. The default and the active one are reached through
     * separate accessors.
     */
    public SheetModel createDefaultUndoManager();

    public SheetModel getDefaultUndoManager();

    public SheetModel getActiveUndoManager();
    
    public void setActiveUndoManager(SheetModel activeUndoManager);
    
    public JTextComponent getActiveTextComponent();
    
    public void setActiveUndoSupported(UndoSupport activeUndoSupported);
    
    public UndoSupport getActiveUndoSupported();

    public void setTitle(String title);

    public String getApplicationID();

    public ViewHelper createHelper(final MainBean mainBean);
    
    public JMenuBar getJMenuBar();
    
    public void setJMenuBar(JMenuBar jMenuBar);
    
    public void processBeforeClose(PropertyChangeEvent e);

	/**
	 * Returns a byte, like the STATE_ codes above.
	 */
	byte getExecutionMode();

	Locale getDocumentLocale();
	
	void setDocumentLocale(Locale locale);

	/**
	 * Releases internal objects.
	 */
	void clear();
}
