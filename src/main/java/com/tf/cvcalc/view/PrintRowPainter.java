package com.tf.cvcalc.view;

/**
 * The row painter of a printed grid (GridLayout mode 2).
 */
class PrintRowPainter extends RowPainter {

    PrintRowPainter(GridLayout layout, RowSpan bounds) {
        super(layout, bounds);
    }
}
