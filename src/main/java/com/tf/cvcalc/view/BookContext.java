package com.tf.cvcalc.view;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.DocumentWindow;

/**
 * The book context. Holds the book view.
 * 
 */
public class BookContext extends DocumentWindow {

	/** The name of the book view */
	public static final String BOOK_WINDOW_KEY = "bookWindow";

	/**
	 * Create a new instance.
	 * 
	 * @param info
	 *            the document info.
	 * @param bookView
	 *            the view component.
	 */
	public BookContext(DocumentInfo info, BookWindow bookView) {
		super(info);
		// The book window is kept in the properties map. getBookWindow casts it back, so any other
		// type stored under this key makes that cast throw ClassCastException.
		properties.put(BOOK_WINDOW_KEY, bookView);
	}

	/**
	 * Return the view component for the book context.
	 * 
	 * @return the book view.
	 */
	public BookWindow getBookWindow() {
		return (BookWindow) properties.get(BOOK_WINDOW_KEY);
	}

	/**
	 * Setter for bookinfo property. Set the book info object.
	 * 
	 * @param info
	 *            a {@link DocumentInfo}
	 */
	public void setBookInfo(DocumentInfo info) {
		// The info is stored under "bookInfo", apart from the info passed to the superclass.
		properties.put("bookInfo", info);
	}

	/**
	 * Add a window listener to the book view.
	 * 
	 * @param listener
	 *            a listener.
	 */
	public void addWindowListener(PropertyListener listener) {
		// Listener registration is forwarded to the book window and is not kept here.
		getBookWindow().addListener(listener);
	}

	/**
	 * Removes a window listener from the book view.
	 * 
	 * @param listener
	 *            a listener.
	 */
	public void removeWindowListener(PropertyListener listener) {
		getBookWindow().removeListener(listener);
	}

	/**
	 * Fires a property change.
	 * 
	 * @param evt
	 *            the event.
	 */
	public void firePropertyChange(PropertyEvent evt) {
		// The event is delivered directly to the book window's propertyChange.
		getBookWindow().propertyChange(evt);
	}
}
