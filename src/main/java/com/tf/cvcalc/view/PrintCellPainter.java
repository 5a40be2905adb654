package com.tf.cvcalc.view;

/**
 * The row painter of a printed grid (GridLayout mode 2).
 */
class PrintCellPainter extends CellPainter2 {

    PrintCellPainter(GridLayout layout, RowSpan bounds) {
        super(layout, bounds);
    }
}
