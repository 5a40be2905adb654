/*
 * Lets the user pick a file and loads it into a book window. actionPerformed builds a file chooser
 * from FILTERS and passes the chosen absolute path to open. open brings forward a window already
 * showing that path; otherwise it runs the import filter on a FilterThread, whose listener
 * releases the previously held file, holds the new one and shows the loaded workbook.
 */
package com.tf.cvcalc.view.action;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.tf.cvcalc.ctrl.filter.ImportFilterFactory;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.filter.FilterContext;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.FileNameFilterSet;
import com.tf.cvcalc.view.FilterThread;
import com.tf.cvcalc.view.WindowManager;
import com.tf.io.XFUtil;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * File > Open: a file chooser, then the import in a FilterThread; the loaded workbook is shown in
 * the window.
 */
public class OpenAction extends ViewAction {
    public static final OpenAction INSTANCE = new OpenAction("Open...");

    /**
     * Each entry holds a description and a semicolon-separated extension list; the allFilesFilter
     * entry is matched by identity and replaced by the chooser's own accept-all filter.
     */
    private static final String[][] FILTERS = { FileNameFilterSet.allCalcFilter, FileNameFilterSet.excel7Filter,
            FileNameFilterSet.templateFilter, FileNameFilterSet.textFilter, FileNameFilterSet.htmlFilter,
            FileNameFilterSet.xmlFilter, FileNameFilterSet.allFilesFilter };

    public OpenAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        BookWindow window = getView().getBookWindow();
        JFileChooser chooser = new JFileChooser();
        // The built-in accept-all filter is switched off so it appears once, at the place
        // allFilesFilter takes in FILTERS.
        chooser.setAcceptAllFileFilterUsed(false);
        for (String[] filter : FILTERS) {
            chooser.addChoosableFileFilter(filter == FileNameFilterSet.allFilesFilter
                    ? chooser.getAcceptAllFileFilter()
                    : new FileNameExtensionFilter(filter[0], filter[1].split(";")));
        }
        // Preselects the first filter added, the one built from allCalcFilter.
        chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
        if (chooser.showOpenDialog(window.getBookView()) == JFileChooser.APPROVE_OPTION) {
            open(window, chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Opens the file in the window, or brings the window already showing it to the front.
     */
    public static void open(BookWindow window, String path) {
        BookWindow shown = ((WindowManager) WindowManager.getViewer()).findWindowByPath(path);
        if (shown != null) {
            ((Window) shown).toFront();
            return;
        }
        FilterContext context = new FilterContext(path);
        ImportFilterFactory factory = (ImportFilterFactory) WindowManager.getViewer().lookup("importFilterFactory");
        FilterThread thread = new FilterThread(window, factory.createFilter(context), context, false);
        // invokeLater moves the document setup, file handling and showBook onto the Swing event
        // thread, whichever thread calls the listener.
        thread.setListener(filter -> SwingUtilities.invokeLater(() -> {
            DocumentInfo info = new DocumentInfo(context.getWorkbook());
            info.setString("String Path", path);
            // The workbook shown so far gives way: its file is let go, as when its window closes.
            String previous = window.getBookView().getBookModel().getString("String Path", null);
            try {
                if (previous != null) {
                    XFUtil.releaseFile(window, previous);
                }
                XFUtil.holdFile(path);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            window.showBook(info);
        }));
        thread.start();
    }
}
