/*
 * Copies the active range of the active sheet to the system clipboard as plain text, formatted by
 * HiddenStateUpdater.
 */
package com.tf.cvcalc.view.action;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.HiddenStateUpdater;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * Edit > Copy (Ctrl+C): the active range as tab-separated text on the system clipboard.
 */
public class CopyAction extends ViewAction {
    public static final CopyAction INSTANCE = new CopyAction("Copy");

    public CopyAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        SheetModel sheet = getView().getActiveSheet();
        // Only the active range is formatted; other ranges of the selection are not copied.
        String text = HiddenStateUpdater.formatSelectionAsText(sheet, sheet.getSelectionModel().getActiveRange());
        // A null owner means no lostOwnership notice when other content replaces this text.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }
}
