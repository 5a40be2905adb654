/*
 * Shows a hyperlink tip over the sheet cell under the cursor. The single instance subscribes to
 * CursorFriend on the first getInstance call. From then on, handle receives each cursor cell,
 * stores its row and column, and looks up that cell's hyperlink in the active sheet. If a link is
 * found, the shared JToolTip gets the link's own tip text, or a path built from the link kind and
 * the workbook's directory. The tip is then sized, placed below the cell or merged range, added to
 * the sheet view and shown. Otherwise the tip is hidden.
 */
package com.tf.cvcalc.view;

import java.awt.Rectangle;

import javax.swing.JToolTip;

import com.tf.calc.view.action.PathResolver;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.util.FileUtil;

public class CommentTooltip implements Callback {
	private static CommentTooltip instance;
	/**
	 * setTipVisible always sets both flags to the same value.
	 */
	public static boolean tipVisible = false;
	public static boolean tipActive = false;
	private static JToolTip tooltip;
	private static Hyperlink comment;
	/**
	 * Cell from the last handle call, which computeBounds uses to place the tip.
	 */
	private int row, column;

	private void setTipVisible(boolean visible) {
		tipVisible = visible;
		tipActive = visible;
	}

	public static CommentTooltip getInstance() {
		if (instance == null) {
			instance = new CommentTooltip();
			// Registration happens only when the instance is created, so the listener is added
			// once.
			CursorFriend.getInstance().addListener(instance);
		}

		return instance;
	}

	public JToolTip getToolTip() {
		if (tooltip == null) {
			tooltip = new JToolTip();
		}

		Hyperlink comment = getInstance().getComment();

		if (comment != null) {
			String tipText = comment.getTipText();

			// A missing or empty tip text falls back to one built from the link itself.
			if (tipText == null || tipText.equals("")) {
				tipText = buildTipText(comment);
			}

			tooltip.setTipText(tipText);
			tooltip.setBounds(computeBounds(tooltip));
		}

		return tooltip;
	}

	private String buildTipText(Hyperlink comment) {
		// Path
		String linkText = comment.getLinkPath();

		String bookPath = FocusWindowTracker.getActiveWindow().getBookView().getBookModel().getString("String Path", null);
		String seperator = FileUtil.getSeparator();

		// The workbook's directory is the text before the last separator, or empty if there is
		// none or the workbook has no path yet.
		int i = bookPath == null ? -1 : bookPath.lastIndexOf(seperator);

		String path = "";

		if (i != -1) {
			// For example, "C:\docs\book.xls" with separator "\" gives "C:\docs".
			path = bookPath.substring(0, i);
		}

		String friendlyPath = "";

		// Link kinds are checked in this order, and the first match decides the text: document
		// link, then file link (resolved against the workbook directory unless absolute), then
		// URL, then target path.
		if (comment.isDocumentLink()) {
			friendlyPath = path + " - " + comment.getLocation();
		} 
		else if (comment.isFileLink()) {
			if (comment.isAbsolute()) {
				friendlyPath = linkText;
			} else {				
				friendlyPath = PathResolver.resolve(path, linkText);
			}
		} 
		else if (comment.isUrlLink()) {
			friendlyPath = comment.getUrl();
		} 
		else if (comment.isAbsolute()) {
			friendlyPath = comment.getTargetPath();
		} 
		else {
			friendlyPath = path + seperator + comment.getTargetPath();
		}

		if (!friendlyPath.startsWith("http") 
		        && !friendlyPath.startsWith("ftp") 
		        && !friendlyPath.startsWith("mailto") 
		        && !friendlyPath.startsWith("telnet") 
		        && friendlyPath.indexOf(seperator) != -1) {
			friendlyPath = "file:////" + friendlyPath;
		}

		// click notice
		String noticeText = Messages.getString("ID_MSG_CLICK_NOTICE");
		// The localized click notice follows the path after " - ".
		friendlyPath += " - " + noticeText;

		return friendlyPath;
	}

	/**
	 * calculate the bound of tooltip
	 */
	private Rectangle computeBounds(JToolTip tooltip) {
		BookWindow context = FocusWindowTracker.getActiveWindow();
		if (context == null || context.getBook() == null) {
			return null;
		}

		SheetModel sheet = context.getBook().getActiveSheet();
		SheetContainer viewport = context.getBookView().getActiveSheetView();

		// A result of -1 means the cell is not merged, so the range stays that single cell.
		int mergeId = sheet.getMergedCells().indexOf(row, column);
		CellRange mergeRanage = null;

		int startRow = row, endRow = row;
		int startColumn = column, endColumn = column;

		if (mergeId > -1) {
			mergeRanage = sheet.getMergedCells().getRange(mergeId);
			mergeRanage.normalize();
			endRow = mergeRanage.getLastRow();
			startColumn = mergeRanage.getFirstColumn();
			endColumn = mergeRanage.getLastColumn();
		}

		int x = CellMetrics.columnToPixel(viewport.getColScroll(), startColumn, 0, sheet,
		    sheet.getZoom());
		
		// The pixel of row endRow + 1 is the bottom edge of the cell, so the tip sits just below
		// it.
		int y = CellMetrics.rowToPixel(viewport.getRowScroll(), endRow + 1, 0, sheet,
		    sheet.getZoom());
		
		int width = sheet.getColumnsWidth(startColumn, endColumn + 1);
		
		// The tip's left edge starts at the horizontal middle, 6 pixels down; a cell at x=100 that
		// is 80 wide puts it at x=140.
		return new Rectangle(x + width / 2, y + 6, tooltip
		    .getPreferredSize().width,
		    tooltip.getPreferredSize().height);
	}

	public Hyperlink getComment() {
		return comment;
	}

	public void handle(CursorFriend cse) {
		row = cse.getCellRow();
		column = cse.getCellColumn();

		BookWindow context = FocusWindowTracker.getActiveWindow();
		if (context == null || context.getBook() == null) {
			return;
		}

		SheetModel sheet = context.getBook().getActiveSheet();

		// A null result means the cell has no link, and the tip is hidden.
		comment = sheet.getHyperlink(row, column);

		if (comment != null) {
			setTipVisible(true);
			context.getBookView().getActiveSheetView().add(getToolTip());
			getToolTip().setVisible(true);
		} else {
			hideTip();
		}
	}

	/** Hides the tip, e.g. once its link is followed and the view shows another place. */
	public void hideTip() {
		setTipVisible(false);
		getToolTip().setVisible(false);
	}
}
