package com.tf.cvcalc.view;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.bean.MainBean;

/**
 * Builds a main window's parts from its main bean.
 */
public class ViewHelper {
    private final MainBean mainBean;

    public ViewHelper(MainBean mainBean) {
        this.mainBean = mainBean;
    }

    /** Puts the bean's menu bar, its "Viewer" toolbar on top and the status bar below; returns the toolbar. */
    public JToolBar install(JFrame frame, Component statusBar) {
        frame.setJMenuBar(mainBean.createMenuBar());
        JToolBar toolBar = mainBean.createToolBar("Viewer");
        frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
        return toolBar;
    }

    /** Creates the bean's sheet view over the book, in the middle of the window. */
    public BookView createBookView(JFrame frame, Workbook book) {
        mainBean.setDocument(book);
        Component view = mainBean.createComponent();
        frame.getContentPane().add(view, BorderLayout.CENTER);
        return (BookView) view;
    }
}
