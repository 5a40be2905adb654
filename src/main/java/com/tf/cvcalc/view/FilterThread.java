package com.tf.cvcalc.view;

import com.tf.calc.ctrl.filter.FilterError;
import com.tf.common.debug.Debug;
import com.tf.cvcalc.ctrl.exception.FilterException;
import com.tf.cvcalc.ctrl.filter.EncodingException;
import com.tf.cvcalc.ctrl.filter.PrintFilter;
import com.tf.cvcalc.doc.filter.DocumentFilter;
import com.tf.cvcalc.doc.filter.FilterContext;
import com.tf.cvcalc.doc.filter.ImportFilter;
import com.tf.cvcalc.doc.util.FileUtil;
import com.tf.cvcalc.view.dlg.EncodingDialog;
import com.tf.cvcalc.view.ui.StatusBarView;
import com.tf.cvcalc.view.ui.ToolState;
import com.tf.io.custom.CustomIOException;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Runs a document filter on its own thread. The shared static list records the instances currently
 * inside run.
 */
public class FilterThread extends Thread {
    private static List runningThreads = Collections.synchronizedList(new ArrayList());

    /**
     * True while any instance is between the add and the remove in run.
     */
    public static boolean isRunning() {
        return runningThreads.size() == 0 ? false : true;
    }

    protected DocumentFilter filter;

    protected FilterContext filterContext;

    protected boolean quiet = false;

    protected BookWindow frame = null;

    protected boolean cancelled = false;

    private FilterListener listener;

    /**
     * Construct a thread to run the specified filter
     * 
     * @param frame Main window
     * @param Filter Filter to run
     * @param Context Filter context
     * @param Quiet Flag indicating quiet mode
     */
    public FilterThread(BookWindow frame, DocumentFilter Filter,
            FilterContext Context, boolean Quiet) {
        this.frame = frame;
        this.filterContext = Context;
        this.filter = Filter;
        this.quiet = Quiet;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void run() {
        boolean isImportFilter = (filter instanceof ImportFilter);

        // Only one filter runs at a time
        synchronized (FilterThread.class) {
            // Registered before the first tool refresh and removed in finally, so the entry goes
            // away even when the filter throws.
            runningThreads.add(this);

            if (!quiet) {
                ToolState.current.refresh();
            }

            StatusBarView statusBar = null;

            // Find the status bar
            if (frame != null) {
                statusBar = (StatusBarView) HiddenStateUpdater
                        .findComponentByName((Container) frame, "StatusBar");

                // Set it up for the filter
                boolean printFilter = filter instanceof PrintFilter;

                // The status bar is attached only to print filters.
                if ((statusBar != null) && printFilter) {
                    statusBar.setFilter((PrintFilter) filter);
                }
            }

            // Now run the filter
            try {
                finishFilter(statusBar, filter.execute(),
                        isImportFilter);

                // Show a dialog and let the user reselect the encoding.
            } catch (EncodingException ex) {
                // On an encoding failure the user picks an encoding and the filter runs once more.
                // With no active window, or when no encoding is chosen, the status bar is cleared
                // and the thread ends without a message.
                BookWindow parent = FocusWindowTracker.getActiveWindow();
                if (parent != null) {
                    EncodingDialog encodingDlg = new EncodingDialog(parent,
                            true, FileUtil.getFileName(filterContext.getPath()));
                    encodingDlg.pack();
                    encodingDlg.setLocationRelativeTo((Component) parent);
                    encodingDlg.setVisible(true);
                    String encoding = encodingDlg.getEncoding();
                    if (encoding != null) {
                        filterContext.setEncoding(encoding);
                        try {
                            finishFilter(statusBar, filter.execute(),
                                    isImportFilter);
                        }
                        catch (IOException ioe) {
                            // Only IOException from the retry is reported here.
                            handleError(statusBar, ioe);
                        }
                    }
                }
                if (statusBar != null) {
                    statusBar.clear();
                }
            } catch (Exception ex) {
                // Every other failure from the first run goes to handleError.
                handleError(statusBar, ex);
            } finally {
                runningThreads.remove(this);
                if (!quiet) {
                    ToolState.current.refresh();
                }
            }
        }
    }

    /**
     * Reports a filter failure only when there is a window. Only CustomIOException,
     * FilterException and FilterError show a message; other exceptions just clear the status bar.
     */
    private void handleError(StatusBarView statusBar, Exception ex) {
        // Error while attempting to run filter.
        // Now, handle all IO errors here.
        if (frame != null) {
            if (statusBar != null) {
                statusBar.clear();
            }

            if (Debug.ENABLED) {
                ex.printStackTrace();
            }

            // Error
            if (ex instanceof CustomIOException) {
                HiddenStateUpdater.showMessage(ex.getMessage(),
                        JOptionPane.OK_OPTION);
            } else if (ex instanceof FilterException) {
                HiddenStateUpdater.showMessage(ex.getMessage(),
                        JOptionPane.OK_OPTION);
            }
            else {
                if (ex instanceof FilterError) {
                    HiddenStateUpdater.showMessage(
                            ((FilterError) ex).getDetailMessage(),
                            JOptionPane.OK_OPTION);
                }
            }
        }
    }

    /**
     * Finish up with a filter
     */
    protected void finishFilter(StatusBarView statusBar, boolean result,
            boolean isImportFilter) {
        if (statusBar != null) {
            statusBar.clear();
        }

        // Tell the listener about the updated view
        if (result && (listener != null)) {
            listener.onFilterChanged(filter);
        }
    }
}
