/*
 * Adds a popup menu manager, a viewer toolbar and a status bar to BookWindow.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.view.ui.StatusBarView;

import javax.swing.JToolBar;

public interface BookWindowExt extends BookWindow
{
	PopupMenuManager getPopupMenuMgr();
	
	JToolBar getToolBarViewer();
	
	StatusBarView getStatusBar();

}
