package com.tf.cvcalc.view.bean;

import java.awt.Component;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import com.tf.cvcalc.doc.Workbook;

/**
 * The bean that makes the parts of a main window: menu bar, toolbars, sheet view and workbook.
 */
public interface MainBean {
    JMenuBar createMenuBar();

    JToolBar createToolBar(String toolbarName);

    Object createDocument();

    Component createComponent();

    void setDocument(Workbook document);
}
