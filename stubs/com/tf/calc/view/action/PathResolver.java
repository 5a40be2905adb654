// Stands in for the maker's spreadsheet editor (com.tf.calc); written for this viewer from its callers.
package com.tf.calc.view.action;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;

import com.tf.common.control.MessageBox;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.CommentTooltip;
import com.tf.cvcalc.view.FocusWindowTracker;
import com.tf.cvcalc.view.BookView;

/**
 * Follows the hyperlink of the active cell: a place in the workbook is selected; a file or URL
 * is opened by the desktop, or its address shown where the desktop cannot open it.
 */
public class PathResolver extends AbstractAction {
    public static final PathResolver INSTANCE = new PathResolver();

    private PathResolver() {
        super("FollowHyperlink");
    }

    /** The relative path (backslashes allowed) resolved against the directory. */
    public static String resolve(String dir, String relative) {
        return Paths.get(dir).resolve(relative.replace('\\', '/')).normalize().toString();
    }

    public void actionPerformed(ActionEvent e) {
        BookWindow window = FocusWindowTracker.getActiveWindow();
        Hyperlink link = CommentTooltip.getInstance().getComment();
        if (window == null || link == null) {
            return;
        }
        BookView view = window.getBookView();
        if (link.isDocumentLink()) {
            select(view, link.getLocation());
            return;
        }
        String target;
        if (link.isUrlLink()) {
            target = link.getUrl();
        } else {
            String path = link.isFileLink() ? link.getLinkPath() : link.getTargetPath();
            String book = view.getBookModel().getString("String Path", null);
            String dir = book == null ? "" : new File(book).getAbsoluteFile().getParent();
            target = link.isAbsolute() ? path : resolve(dir, path);
        }
        try {
            Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
            if (link.isUrlLink() && desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                desktop.browse(new URI(target));
                return;
            } else if (!link.isUrlLink() && desktop != null && desktop.isSupported(Desktop.Action.OPEN)) {
                desktop.open(new File(target));
                return;
            }
        } catch (Exception ex) {
            // the desktop could not open it: the address is shown below
        }
        MessageBox.showMessage(view, target, window.getApplicationName(), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Selects a place such as Sheet2!B3 or 'My sheet'!A1:C4 (no sheet: the active one). */
    private void select(BookView view, String location) {
        CellReference first = new AreaReference(location, SpreadsheetVersion.EXCEL97).getFirstCell();
        int sheet = first.getSheetName() == null ? view.getSheetBook().getActiveSheetIndex()
                : Arrays.asList(view.getSheetBook().getSheetNames()).indexOf(first.getSheetName());
        if (sheet >= 0) {
            view.scrollToCell(view.getActiveSheetView(),
                    new com.tf.cvcalc.doc.CellReference(sheet, first.getRow(), first.getCol()));
        }
    }
}
