package com.tf.cvcalc.view;

/**
 * Creates the cell views used by the viewer.
 */
public class SheetViewFactory extends OutlinePanel {

    public SheetViewFactory(BookView sv, boolean isRowLevelVisible) {
        super(sv, isRowLevelVisible);
    }

    /**
     * Creates the cell view of the viewer.
     * @return cell object
     */
    protected CellView createCellView(BookView parent, boolean isActive) {
        // Forwards parent and isActive unchanged and builds a new CalcCellView from
        // com.tf.calc.view on every call; nothing is cached.
        return new com.tf.calc.view.CalcCellView(parent, isActive);
    }

    /**
     * Creates the cell selection overlay of the viewer.
     * @return cell object
     */
    protected CellSelectionOverlay createCellViewWithFlags(BookView parent, boolean isActive, boolean changePageBreak) {
        // Each call builds a new overlay, with changePageBreak passed through as given.
        return new com.tf.calc.view.CalcCellSelectionOverlay(parent, isActive, changePageBreak);
    }
}
