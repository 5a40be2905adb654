/*
 * Builds one shared Swing ActionMap for the sheet and its related components. The private
 * constructor runs once, when INSTANCE is created, and registers the cursor-move, selection-spread
 * and select-all actions through HiddenStateUpdater.putNamedAction. It then binds shared action
 * singletons under literal string keys. Every component using INSTANCE sees the same bindings, so
 * a key changed here changes it for all of them.
 */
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
		// No key literal is passed for these entries; the key each is stored under is decided
		// inside putNamedAction.
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_UP );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_DOWN );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_LEFT );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_RIGHT );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_PAGE_UP );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_PAGE_DOWN );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_UP_CHUNK );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_DOWN_CHUNK );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_TO_HOR_HOME );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_LEFT_CHUNK );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_TO_HOR_VER_HOME );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_TO_LAST_ROW_COL );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.MOVE_RIGHT_CHUNK );

		// The blocks only group entries for reading: an ActionMap is a keyed table, so
		// registration order matters only when two calls use the same key, where the later one
		// replaces the earlier.
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_UP );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_DOWN );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_LEFT );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_RIGHT );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_PAGE_UP );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_PAGE_DOWN );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_TO_HOR_HOME );

		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_UP_CHUNK );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_TO_HOR_VER_HOME );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_TO_LAST_ROW_COL );

		HiddenStateUpdater.putNamedAction( this, SelectionActions.SELECT_ALL );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_DOWN_CHUNK );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_LEFT_CHUNK );
		HiddenStateUpdater.putNamedAction( this, SelectionActions.SPREAD_RIGHT_CHUNK );

		// ActionMap.get matches keys with equals, so a caller's key must match these strings
		// exactly, including case and spacing.
		put ( "TabAction", TabAction.INSTANCE );
		put ( "ShiftTabAction", ShiftTabAction.INSTANCE );
		put ( "EnterAction", EnterAction.INSTANCE );
		put ( "ShiftEnterAction", ShiftEnterAction.INSTANCE );

		put ( "AboutAction", AboutAction.INSTANCE );

		/// Interface Actions
		put ( "file/close", CloseAction.INSTANCE );
		// Each value is a shared INSTANCE, so enabling or disabling one through this map affects
		// it wherever that same object is used.
		put ( "edit/copy", CopyAction.INSTANCE );
		put ( "file/exit", ExitAction.INSTANCE );
		put ( "FindAction", FindAction.INSTANCE );
		put ( "window/freeze panes", FreezePanesAction.INSTANCE );
		put ( "file/open", OpenAction.INSTANCE );
		put ( "file/page setup", PageSetupAction.INSTANCE );
		put ( "file/print", PrintAction.INSTANCE );
		put ( "file/print preview", PrintPreviewAction.INSTANCE );

		put ( "view/zoom", ZoomAction.INSTANCE );

		put ( "nextVisibleSheet", NextVisibleSheetAction.INSTANCE );
		put ( "prevVisibleSheet", PrevVisibleSheetAction.INSTANCE );

		// No parent map is set here, so ActionMap.get returns null for any key not registered in
		// this constructor.
		put ( "ColSelectAction", ColSelectAction.INSTANCE );
		put ( "RowSelectAction", RowSelectAction.INSTANCE );
	}
}
