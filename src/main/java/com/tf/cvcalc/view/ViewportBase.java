package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellRange;

import java.awt.Rectangle;

/**
 * The base class of views which manage a {@link CellRange} as the model.
 * 
 */
public abstract class ViewportBase {
    
    /**
     * Specifies the cell range which is covered by this object.
     */
    protected CellRange sheet;


    /**
     * Returns the visible rectangle within the specified pane. Note
     * that this method returns {@code null} value if no cell range is set.
     * 
     * @param e the pane
     * @return the visible rectangle
     */
    protected Rectangle getVisibleRect(SheetContainer e) {
        // A view with no range yet has no visible rectangle.
        if (sheet == null) {
            return null;
        }
        // When both this range and the event's range reach past these row or column bounds, the
        // whole event area from 0,0 is used instead of a computed rectangle.
        if (sheet.getLastRow() >= 65535 
                && e.getRange().getLastRow() > 65535) {
            return new Rectangle(0, 0, e.getWidth(), e.getHeight());
        }
        if (sheet.getLastColumn() >= 255 
                && e.getRange().getLastColumn() > 255) {
            return new Rectangle(0, 0, e.getWidth(), e.getHeight());
        }
        // Otherwise the rectangle is computed from the event and this range.
        return RepaintHelper.getRepaintBounds(e, sheet);
    }


    /**
     * @return the cell range which is managed by this object
     */
    public CellRange getSheet() {
        return sheet;
    }
}
