package com.tf.cvcalc.view;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.tf.cvcalc.doc.SheetModel;

/**
 * The outline panel of the rows (left of the row headers) or of the columns (above the column
 * headers): the level bar beside the headers and the group area beside the cells.
 */
public class OutlinePanel extends JComponent {

    private final BookView view;

    private final boolean isRow;

    private final CellView levelBar;

    private final CellSelectionOverlay outlineArea;

    private final JComponent cornerBox = new JPanel(null);

    public OutlinePanel(BookView view, boolean isRow) {
        this.view = view;
        this.isRow = isRow;
        levelBar = createCellView(view, isRow);
        outlineArea = createCellViewWithFlags(view, isRow, false);
        add(levelBar);
        add(outlineArea);
        add(cornerBox);
    }

    protected CellView createCellView(BookView parent, boolean isRow) {
        return new CellView(parent, isRow);
    }

    protected CellSelectionOverlay createCellViewWithFlags(BookView parent, boolean isRow,
                                                           boolean changePageBreak) {
        return new CellSelectionOverlay(parent, isRow, changePageBreak);
    }

    private int getLevels() {
        return view.getActiveSheet().getOutlineState().getLevel(isRow);
    }

    /** The thickness the panel needs for its levels. */
    public int getOutlineSize() {
        SheetModel sheet = view.getActiveSheet();
        return SheetRendererBase.getScaledSize(sheet, getLevels() + 1) + 2;
    }

    /** Places the level bar beside the headers and the group area beside the cells. */
    public void layoutButtons() {
        int w = getWidth();
        int h = getHeight();
        if (isRow) {
            int header = view.getColHeaders()[1].getHeight();
            levelBar.setBounds(0, 0, w, header);
            outlineArea.setBounds(0, header, w, h - header);
        } else {
            int header = view.getRowHeaders()[1].getWidth();
            levelBar.setBounds(0, 0, header, h);
            outlineArea.setBounds(header, 0, w - header, h);
        }
        levelBar.layoutButtons(getLevels());
    }

    public void doLayout() {
        layoutButtons();
    }

    public Component getLevelBar() {
        return levelBar;
    }

    public Component getOutlineArea() {
        return outlineArea;
    }

    public Component getCornerBox() {
        return cornerBox;
    }
}
