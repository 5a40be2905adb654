package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.edit.EditMode;
import com.tf.cvcalc.view.edit.SelectionListener;

/**
 * A view over one or more cell ranges.
 * 
 */
public class SheetView extends ViewportBase
{
    /** The shared cell editor, whose caret CaretFocusListener follows. */
    final EditMode editor = SelectionListener.editor;

    /** Repaints the editor's text after its caret was shown or hidden. */
    static void focusChanged(SheetView view)
    {
        view.editor.getTextComponent().repaint();
    }

    /**
     * Creates a new instance of {@code SheetView}.
     * 
     * @param sheet the cell range which should be handled by this instance
     */
    public SheetView(CellRange sheet)
    {
        this.sheet = sheet;
    }


    /**
     * Creates a new instance of {@code SheetView}.
     * 
     * @param ranges the set of cell ranges which should be handled by this instance
     */
    public SheetView(CellRange[] ranges)
    {
        // The first range is cloned and every later range is unioned into it. An empty array
        // leaves sheet null, so getVisibleRect then returns null.
        for (int i = 0; i < ranges.length; i++)
        {
            if (sheet == null)
            {
                sheet = (CellRange) ranges[i].clone();
            } else
            {
                sheet.union(ranges[i]);
            }
        }
    }
}
