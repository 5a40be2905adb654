package com.tf.cvcalc.view.ui;

/**
 * The tools' dependence on the workbook's content.
 */
public class BookState extends ToolState {
    public static final BookState INSTANCE = new BookState();
}
