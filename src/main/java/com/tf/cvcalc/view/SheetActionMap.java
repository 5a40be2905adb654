package com.tf.cvcalc.view;

import javax.swing.ActionMap;

import com.tf.cvcalc.view.action.AboutAction;
import com.tf.cvcalc.view.action.CloseAction;
import com.tf.cvcalc.view.action.ColSelectAction;
import com.tf.cvcalc.view.action.CopyAction;
import com.tf.cvcalc.view.action.EnterAction;
import com.tf.cvcalc.view.action.ExitAction;
import com.tf.cvcalc.view.action.FindAction;
import com.tf.cvcalc.view.action.FreezePanesAction;
import com.tf.cvcalc.view.action.NextVisibleSheetAction;
import com.tf.cvcalc.view.action.OpenAction;
import com.tf.cvcalc.view.action.PageSetupAction;
import com.tf.cvcalc.view.action.PrevVisibleSheetAction;
import com.tf.cvcalc.view.action.PrintAction;
import com.tf.cvcalc.view.action.PrintPreviewAction;
import com.tf.cvcalc.view.action.RowSelectAction;
import com.tf.cvcalc.view.action.ShiftEnterAction;
import com.tf.cvcalc.view.action.ShiftTabAction;
import com.tf.cvcalc.view.action.TabAction;
import com.tf.cvcalc.view.action.ZoomAction;

/**
 * The ActionMap used by the Calc Sheet and all related components.
 */
public class SheetActionMap extends ActionMap {
	/* The sole ActionMap instance, of course. */
	public static final ActionMap INSTANCE = new SheetActionMap();

	/** Only the shared instance is created. */
	private SheetActionMap() {
		// Navigation and selection actions are registered through
		// HiddenStateUpdater.putNamedAction with this map as target. The later entries use put
		// with literal keys.
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_UP );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_DOWN );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_LEFT );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_RIGHT );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_PAGE_UP );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_PAGE_DOWN );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_PAGE_LEFT );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_PAGE_RIGHT );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_ROW_START );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_ROW_END );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_SHEET_START );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_SHEET_END );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.MOVE_DATA_EDGE );

		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_UP );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_DOWN );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_LEFT );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_RIGHT );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_PAGE_UP );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_PAGE_DOWN );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_ROW_START );

		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_ROW_END );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_SHEET_START );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_SHEET_END );

		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_ALL );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_ROW );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.SELECT_COLUMN );
		HiddenStateUpdater.putNamedAction( this, NavigationActions.CANCEL_SELECTION );

		// Keys are case-sensitive literal strings. Input and menu bindings must match them
		// exactly, spaces and slashes included. Putting a key twice replaces the earlier action.
		put ( "TabAction", TabAction.INSTANCE );
		put ( "ShiftTabAction", ShiftTabAction.INSTANCE );
		put ( "EnterAction", EnterAction.INSTANCE );
		put ( "ShiftEnterAction", ShiftEnterAction.INSTANCE );

		put ( "AboutAction", AboutAction.INSTANCE );

		/// Interface Actions
		put ( "file/close", CloseAction.INSTANCE );
		put ( "edit/copy", CopyAction.INSTANCE );
		put ( "file/exit", ExitAction.INSTANCE );
		put ( "FindAction", FindAction.INSTANCE );
		put ( "window/freeze panes", FreezePanesAction.INSTANCE );
		put ( "file/open", OpenAction.INSTANCE );
		put ( "file/page setup", PageSetupAction.INSTANCE );
		put ( "file/print", PrintAction.INSTANCE );
		put ( "file/print preview", PrintPreviewAction.INSTANCE );

		// Every entry is a shared INSTANCE, so enabled state is common to all holders.
		// WheelHandler checks ZoomAction.INSTANCE before zooming.
		put ( "view/zoom", ZoomAction.INSTANCE );

		// These keys use a different naming style from the neighbouring class-name keys; lookups
		// must match the style used here.
		put ( "nextVisibleSheet", NextVisibleSheetAction.INSTANCE );
		put ( "prevVisibleSheet", PrevVisibleSheetAction.INSTANCE );

		put ( "ColSelectAction", ColSelectAction.INSTANCE );
		put ( "RowSelectAction", RowSelectAction.INSTANCE );
	}
}
