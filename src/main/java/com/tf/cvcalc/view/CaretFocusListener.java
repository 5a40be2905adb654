/*
 * Shows the sheet view's editor caret while the listened component has focus and hides it when
 * focus leaves, reporting each focus change through SheetView.focusChanged after the caret is
 * updated.
 */
package com.tf.cvcalc.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * CellEditor·ÎÆ÷Ä¿½º À§Ä¡¿¡ µû¸¥ Ä«Æ® ¼³Á¤
 */
class CaretFocusListener extends FocusAdapter {
	private final SheetView sheetView;

	CaretFocusListener(SheetView sheetView) {
		this.sheetView = sheetView;
	}

	@Override
	public void focusGained(FocusEvent e) {
		sheetView.editor.getTextComponent().getCaret().setVisible(true);
		SheetView.focusChanged(sheetView);
	}

	@Override
	public void focusLost(FocusEvent e) {
		sheetView.editor.getTextComponent().getCaret().setVisible(false);
		SheetView.focusChanged(sheetView);
	}

}
