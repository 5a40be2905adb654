/*
 * Keeps one Application per name, along with its book windows. attachDocument makes a new window
 * and this manager listen to each other, and detachDocument undoes both links. setActiveWindow
 * activates a window's document and then notifies the listeners added through addListener. Windows
 * are matched by BookWindow identity, and every document is cast to BookContext.
 */
package com.tf.cvcalc.view;

import com.tf.common.manager.ResourceManager;
import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.doc.Application;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.DocumentWindow;
import com.tf.cvcalc.doc.util.FileUtil;
import com.tf.cvcalc.view.chart.util.FrameUtil;
import com.tf.cvcalc.view.edit.EditMode;
import com.tf.cvcalc.view.edit.SelectionListener;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Map;

public class WindowManager extends Application implements SelectionListener 
{
    /**
     * Separate from the Application's own listeners. addListener and removeListener manage it,
     * and activeWindow events go to it.
     */
    private ArrayList listeners = new ArrayList();

    /**
     * Looks up or creates the application under the name ResourceManager returns for this key, and
     * stores it in the inherited instance field on every call.
     */
    public static Application getViewer()
    {
        instance = getOrCreate(ResourceManager.getString("@@TFCALCVIEWER@@"),
                               null);
        return instance;
    }

    /**
     * Scans the inherited instances list for an exact name match and returns the first one,
     * whatever its class. options reach only a newly created WindowManager, which is appended so
     * that later calls find it.
     */
    public static Application getOrCreate(String name, Map options)
    {
        for (int i = 0, size = instances.size(); i < size; i++)
        {
            Application app = (Application) instances.get(i);

            if (app.getName().equals(name))
            {
                return app;
            }
        }

        WindowManager instance = new WindowManager(name, options);
        instances.add(instance);
        return instance;
    }

    protected WindowManager(String name, Map options)
    {
        super(name, options);
    }

    public void attachDocument(DocumentWindow context)
    {
        // Windows are matched by BookWindow. An already registered window only has its book info
        // refreshed; a new one and this manager listen to each other, and it is attached.
        DocumentWindow found = findDocument(((BookContext) context)
                .getBookWindow());

        if (found != null)
        {
            ((BookContext) found).setBookInfo(context.getBookInfo());
        } else
        {
            ((BookContext) context).getBookWindow().addListener(this);
            addListener(((BookContext) context).getBookWindow());
            super.attachDocument(context);
        }
    }

    public void detachDocument(DocumentWindow context)
    {
        // Removes both listener links that attachDocument made, then hands the document to the
        // inherited detach.
        BookWindow bw = ((BookContext) context).getBookWindow();
        ((BookContext) context).getBookWindow().removeListener(this);

        removeListener(bw);

        super.detachDocument(context);
    }

    /**
     * Compares windows by identity, not equals, and returns null when the window is not
     * registered.
     */
    public DocumentWindow findDocument(BookWindow bookWindow)
    {
        for (int i = 0; i < windows.size(); i++)
        {
            BookContext context = (BookContext) windows.get(i);

            if (context.getBookWindow() == bookWindow)
            {
                return context;
            }
        }

        return null;
    }

    public void removeWindow(BookWindow bw)
    {
        // bw must be registered, because the found document goes straight to detachDocument, which
        // casts it and uses it first.
        DocumentWindow dw = findDocument(bw);
        detachDocument(dw);
    }

    public void setActiveWindow(BookWindow bw)
    {
        DocumentWindow dw = findDocument(bw);
        activate(dw);

        // Listeners added through addListener receive an activeWindow event whose old value is
        // null.
        fireChange(new PropertyEvent(this, "activeWindow", null, bw));
    }

    public BookWindow getWindow(int index)
    {
        BookContext context = (BookContext) getDocument(index);
        return context.getBookWindow();
    }

    /**
     * Skips windows that have no book view or no book info. Only the stored path goes through
     * FileUtil.normalizePath, and the comparison ignores letter case.
     */
    public BookWindow findWindowByPath(String path)
    {
        int size = windows.size();

        for (int i = 0; i < size; i++)
        {
            BookContext dw = (BookContext) getDocument(i);
            BookWindow bw = dw.getBookWindow();

            if (bw.getBookView() != null)
            {
                DocumentInfo info = dw.getBookInfo();

                if (info != null)
                {
                    String name = FileUtil.normalizePath(info.getString("String Path", null));

                    if (name.equalsIgnoreCase(path))
                    {
                        return bw;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Commits the shared editor's pending edit when one of four properties changes while its mode
     * is an EditMode, unless the change is tagged fromPaste. Names are compared by identity, so
     * they match only identical interned strings such as literals. Nothing happens when there is
     * no active window.
     */
    public void propertyChange(PropertyChangeEvent pe)
    {
        String event = pe.getPropertyName();

        if ((event == "cellData" || event == "insertDelete"
                || event == "protectionPermission" || event == "inputMode") 
                && SelectionListener.editor.getCurrentMode() instanceof EditMode
                && pe.getPropagationId() != "fromPaste")
        {
            BookWindow active = FocusWindowTracker.getActiveWindow();

            if (active == null)
            {
                return;
            }

            // An inputMode change that leaves the active window in MODE_NORMAL commits nothing;
            // every other case commits.
            if (event == "inputMode" && active.getInputMode() == BookWindow.MODE_NORMAL)
            {
            }
            else
            {
                SelectionListener.editor.commitEdit();
            }
        }
    }

    //
    // Add/remove/fire change
    //

    public synchronized void addListener(PropertyListener listener)
    {
        // There is no duplicate check, so a listener added twice gets each event twice, and
        // removeListener drops only its first occurrence.
        listeners.add(listener);
    }

    public synchronized void removeListener(PropertyListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Runs under the same lock as addListener and removeListener, so another thread cannot
     * change the list mid-dispatch.
     */
    private synchronized void fireChange(PropertyEvent pe)
    {
        // Listeners must not add or remove listeners from inside propertyChange: the same thread
        // re-enters the lock, and a list changed mid-loop makes the iterator throw.
        for (PropertyListener pl : (ArrayList<PropertyListener>) listeners)
            pl.propertyChange(pe);
    }

    public void restoreFrame()
    {
        BookWindow window = null;
        // Prefers the current document's window, then the first window. With no documents, window
        // stays null when passed to FrameUtil; only an iconified frame is set back to normal.
        DocumentWindow dw = currentDocument();

        if (dw != null)
        {
            window = ((BookContext) dw).getBookWindow();
        } else if (documentCount() > 0)
        {
            window = getWindow(0);
        }

        Frame frame = FrameUtil.getFrame(window);

        if ((frame != null) && (frame.getState() == java.awt.Frame.ICONIFIED))
        {
            frame.setState(java.awt.Frame.NORMAL);
        }
    }

    public BookWindow getActiveWindow()
    {
        if (activeWindow != null)
        {
            return ((BookContext) activeWindow).getBookWindow();
        } else
        {
            return null;
        }
    }
}
