/*
 * Declares the property names the view uses in property events, plus two prebuilt PropertyEvent
 * instances that carry a name with null old and new values.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.base.PropertyEvent;

/**
 * Holds the constants of the property name that could be notified from
 * the view.
 */
public interface ViewEventNames {

	public static final String activeWindow = "activeWindow";
	public static final String activeBook = "activeBook";
	public static final String formulaSelection = "formulaSelection";
	public static final String caretPosition = "caretPosition";
	/**
	 * SelectionFramePanel sends this name with the new value FALSE when the mouse is released.
	 */
	public static final String selectionDragStarted = "selectionDragStarted";
	public static final String dragBandChanged = "dragBandChanged";
	public static final String referenceChanged = "referenceChanged";
	public static final String saveSucceed = "saveSucceed";
	public static final String beforeSave = "beforeSave";
	public static final String beforeBookClose = "beforeBookClose";
	public static final String beforeExit = "beforeExit";
	public static final String beforePrint = "beforePrint";
	public static final String loading = "loading";
	public static final String saving = "saving";
	public static final String inputMode = "inputMode";

	/**
	 * Built once when the interface is initialised, with ViewEventNames.class as source and null
	 * old and new values, so all users share one instance.
	 */
	static final PropertyEvent inputModeKey = new PropertyEvent(ViewEventNames.class, inputMode, null, null);

	public static final String compOnCursor = "compOnCursor";

	public static final String clipboardContents = "clipboardContents";

	public static final String statusMsg = "statusMsg";

	public static final String undoManagerReplaced = "undoManagerReplaced";
	public static final String undoStackModified = "undoStackModified";
	public static final String hiddenAttributeChanged = "hiddenAttributeChanged";

	public static final String textCompAttrModified = "textCompAttrModified";
	public static final String shapeTextCommitRequest = "shapeTextCommitRequest";
	public static final String sheetCtrlTabBounds = "sheetCtrlTabBounds";
	public static final String editBlocked = "editBlocked";
	public static final String outlineChanged = "outlineChanged";
	public static final String rowColIterSelection = "rowColIterSelection";

	/**
	 * Same shape as inputModeKey, prebuilt for sheetCtrlTabBounds.
	 */
	static final PropertyEvent sheetCtrlTabBoundsKey = new PropertyEvent(ViewEventNames.class, sheetCtrlTabBounds, null, null);

}
