package com.tf.cvcalc.view;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;

/**
 * Hides or shows rows and columns of the selection, then refreshes the sheet view.
 */
public class HiddenStateHandler implements ButtonOwner {

    /**
     * Order: model state first, then drawings, then the view event, so listeners see the new
     * hidden state, then revalidate and repaint.
     */
    public void hideRows(BookView sheetView, SheetModel sheetModel, SelectionModel selection) {
         /** step 1. set hidden property */
        sheetModel.setRowsHidden(selection, true);
        
        /** step 1-2. set image view locked */
        for(int i=0; i<selection.getRangeCount(); i++) {
            // Drawings over every range of the selection are locked while hidden, and showRows
            // unlocks them.
            HiddenStateUpdater.setRangeDrawingsLocked(sheetModel, selection.getRange(i), true);
        }
        
        /** step 2. update view. */
        // TODO : anything happen if performed row hidding on freezed pane ??
        sheetView.propertyChange( new PropertyEvent(this, "hiddenAttributeChanged", null, selection) );
        
        sheetView.revalidate();
        sheetView.repaint();
    }
    
    public void showRows(BookView sheetView, SheetModel sheetModel, SelectionModel selection) {
        /** step 1. set hidden property */
        sheetModel.setRowsHidden(selection, false);
        
        /** step 1-2. set image view unlocked */
        for(int i=0; i<selection.getRangeCount(); i++) {
            HiddenStateUpdater.setRangeDrawingsLocked(sheetModel, selection.getRange(i), false);
        }

        /** step 2. update view. */
        // TODO : anything happen if performed row showing on freezed pane ??
        sheetView.propertyChange( new PropertyEvent(this, "hiddenAttributeChanged", null, selection) );
        sheetView.revalidate();
        sheetView.repaint();
    }
    
    public void hideColumns(BookView sheetView, SheetModel sheetModel, SelectionModel selection) {
        /** step 1. set hidden property */
        sheetModel.getColumnInfos().setColumnsHidden(selection, true);
        
        /** step 1-2. set image view locked */
        for(int i=0; i<selection.getRangeCount(); i++) {
            HiddenStateUpdater.setRangeDrawingsLocked(sheetModel, selection.getRange(i), true);
        }

        /** step 2. update view. */
        // TODO : anything happen if performed column hidding on freezed pane ??
        sheetView.propertyChange( new PropertyEvent(this, "hiddenAttributeChanged", null, selection) );
        sheetView.revalidate();
        sheetView.repaint();
    }

    public void showColumns(BookView sheetView, SheetModel sheetModel, SelectionModel selection) {
        // Same order as showRows, applied to columns.
        sheetModel.getColumnInfos().setColumnsHidden(selection, false);

        /** step 1-2. set image view unlocked */
        for(int i=0; i<selection.getRangeCount(); i++) {
            HiddenStateUpdater.setRangeDrawingsLocked(sheetModel, selection.getRange(i), false);
        }
        
        /** step 2. update view. */
        // TODO : anything happen if performed column showing on freezed pane ??
        sheetView.propertyChange( new PropertyEvent(this, "hiddenAttributeChanged", null, selection) );
        sheetView.revalidate();
        sheetView.repaint();
    }
}
