/*
 * Swing UI delegate base that, on install, replaces the component's focused-state UI input map
 * with one the subclass builds; uninstalling leaves that map in place.
 */
package com.tf.cvcalc.view;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

public abstract class SheetUI extends ComponentUI {
	
	public void installUI(JComponent c) {
		InputMap inputMap = createInputMap(c);
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_FOCUSED, inputMap);
	}
	
	public void uninstallUI(JComponent c) { }	
	protected abstract InputMap createInputMap(JComponent c);
}
