package com.tf.cvcalc.view;

import javax.swing.JComponent;

import com.tf.cvcalc.doc.SheetModel;

/**
 * The level bar of an outline panel: one OutlineButton per outline level, plus one that shows
 * everything.
 */
public class CellView extends JComponent {

    protected final BookView view;

    protected final boolean isRow;

    public CellView(BookView view, boolean isRow) {
        this.view = view;
        this.isRow = isRow;
    }

    /** Holds buttons "1" to levels + 1, each in its lane. */
    void layoutButtons(int levels) {
        if (getComponentCount() != levels + 1) {
            removeAll();
            for (int i = 1; i <= levels + 1; i++) {
                add(new OutlineButton(String.valueOf(i), view, isRow));
            }
        }
        SheetModel sheet = view.getActiveSheet();
        int size = SheetRendererBase.getScaledSize(sheet, 1);
        for (int i = 0; i <= levels; i++) {
            int pos = SheetRendererBase.getScaledSize(sheet, i) + 1;
            int middle = ((isRow ? getHeight() : getWidth()) - size) / 2;
            if (isRow) {
                getComponent(i).setBounds(pos, middle, size - 2, size - 2);
            } else {
                getComponent(i).setBounds(middle, pos, size - 2, size - 2);
            }
        }
    }
}
