package com.tf.cvcalc.view;

import java.awt.Color;

import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;

/**
 * Hides and shows the rows and columns of outline groups.
 */
public interface ButtonOwner {

    /** Background of the outline buttons. */
    Color BUTTON_BACKGROUND = new Color(235, 235, 235);

    void hideRows(BookView sheetView, SheetModel sheet, SelectionModel selection);

    void showRows(BookView sheetView, SheetModel sheet, SelectionModel selection);

    void hideColumns(BookView sheetView, SheetModel sheet, SelectionModel selection);

    void showColumns(BookView sheetView, SheetModel sheet, SelectionModel selection);
}
