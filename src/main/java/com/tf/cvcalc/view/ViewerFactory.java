/*
 * Provides the viewer's MainBean parts: a ViewerMenuBar, a single toolbar named "Viewer" with
 * open, print, copy, select-all, find, zoom, help and about controls, a BookView component and the
 * Workbook model. Initializing the class registers an ImportFilterFactory with the viewer window
 * manager. The document and the view are held apart: createDocument and createComponent build new
 * objects on each call, and only createComponent stores its result.
 */
package com.tf.cvcalc.view;

import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import com.tf.calc.view.ui.SToolBar;
import com.tf.cvcalc.ctrl.filter.ImportFilterFactory;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.action.AboutAction;
import com.tf.cvcalc.view.action.CopyAction;
import com.tf.cvcalc.view.action.FindAction;
import com.tf.cvcalc.view.action.HelpAction;
import com.tf.cvcalc.view.action.OpenAction;
import com.tf.cvcalc.view.action.PrintAction;
import com.tf.cvcalc.view.action.SelectAllAction;
import com.tf.cvcalc.view.action.ZoomInAction;
import com.tf.cvcalc.view.action.ZoomOutAction;
import com.tf.cvcalc.view.action.ZoomSelectAction;
import com.tf.cvcalc.view.action.ZoomToFitAction;
import com.tf.cvcalc.view.bean.MainBean;
import com.tf.cvcalc.view.ui.ToolBarComboBox;
import com.tf.cvcalc.view.ui.ViewerMenuBar;

/**
 * The MainBean for the viewer: menu bar, a single "Viewer" toolbar, a BookView component and the
 * Workbook it shows.
 */
public class ViewerFactory implements MainBean {
	/**
	 * Holds the one name createToolBar accepts.
	 */
	private static final String[] TOOLBAR_NAMES;

	private BookWindow parentFrame;

	private Workbook document;

	private BookView bookView;

	public PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	static {
		ImportFilterFactory ff = new ImportFilterFactory();
		// Runs once, when the class is initialized, not once per instance.
		WindowManager.getViewer().register("importFilterFactory", ff);

		TOOLBAR_NAMES = new String[] { "Viewer" };
	}

	public ViewerFactory(BookWindow parentFrame) {
		// Starts with a null document; setModel or setDocument supplies one later.
		this(parentFrame, null);
	}

	public ViewerFactory(BookWindow parentFrame, Workbook document) {
		this.parentFrame = parentFrame;

		setDocument(document);
	}

	public JMenuBar createMenuBar() {
		return new ViewerMenuBar();
	}

	public JToolBar createToolBar(String toolbarName) {
		SToolBar bar = null;
		// Any other name throws, and a null name fails with a NullPointerException in equals.
		if (toolbarName.equals("Viewer")) {
			bar = new SToolBar(toolbarName);

			bar.addAction(1,
					OpenAction.INSTANCE);
			bar.addAction(1, PrintAction.INSTANCE);
			bar.addSeparator();
			bar.addAction(1,
					CopyAction.INSTANCE);
			bar.addAction(1, SelectAllAction.INSTANCE);
			bar.addAction(1,
					FindAction.DEFAULT);
			bar.addSeparator();
			bar.addAction(1,
					ZoomInAction.INSTANCE);
			bar.addAction(1,
					ZoomOutAction.INSTANCE);
			bar.addSeparator();
			
			bar.addAction(1,
					ZoomToFitAction.INSTANCE);
			ToolBarComboBox combo = new ToolBarComboBox();
			// The prototype text sizes the combo, and capping the maximum size at the minimum
			// keeps the toolbar layout from stretching it.
			combo.setPrototypeText("M");
			combo.setMaximumSize(combo.getMinimumSize());
			combo.setAction(ZoomSelectAction.INSTANCE);
			bar.addComponent(combo.getAction(), combo);
			
			
			bar.addSeparator();
			bar.addAction(1,
					HelpAction.INSTANCE);
			bar.addAction(1,
					AboutAction.INSTANCE);
		} else {
			throw new IllegalArgumentException("Unknown Toolbar name : "
					+ toolbarName);
		}
		return bar;
	}

	public List getToolbarNames() {
		// A new list is built on each call, so callers can change it without touching
		// TOOLBAR_NAMES.
		List list = new ArrayList();
		for (int i = 0; i < TOOLBAR_NAMES.length; i++) {
			list.add(TOOLBAR_NAMES[i]);
		}

		return list;
	}

	public Object createDocument() {
		Workbook document = new Workbook();
		// The new workbook gets three sheets and is returned without being stored as this bean's
		// document.
		document.setSheetCount(3);
		return document;
	}

	public Component createComponent() {
		// Each call replaces the stored view; getBookView and getComponent return null until this
		// has run once.
		this.bookView = new BookView(parentFrame);
		
		return bookView;
	}

	public Workbook getDocument() {
		return document;
	}

	public void setDocument(Workbook document) {
		this.document = document;
	}

	public Object getModel() {
		return getDocument();
	}

	public BookView getBookView() {
		return bookView;
	}

	public Component getComponent() {
		return getBookView();
	}

	public void setModel(Object model) {
		// setModel rejects null, while setDocument and the one-argument constructor accept it.
		if (model == null)
			throw new IllegalStateException("Model must be not null !");

		setDocument((Workbook) model);
	}

	public Image getImage() {
		throw new IllegalStateException("Not Implemented Yet");
	}

	public void dispose() {
	}

}
