/*
 * Lays out a sheet view as a single pane, with headers, main sheet view, scroll bars, split
 * controls, sheet tabs and two outline panels, all looked up by name in SheetComponents.
 * layoutComponents works out the main view's origin and size from the insets, header height, row
 * header width and scroll bar sizes, shrinks it for visible outline panels, and then places the
 * other pieces around it, mirrored when leftToRight is false. updateVisibility shows each outline
 * panel only when the outline state has groups for it, hides the split layout and every sub
 * header, sub scroll bar and extra sheet view, and makes each split control follow its main scroll
 * bar.
 */
package com.tf.cvcalc.view;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

import com.tf.cvcalc.doc.OutlineState;
import com.tf.cvcalc.doc.SheetModel;

public class SinglePaneLayout
  extends SheetLayout
{
  void layoutComponents(SheetComponents cm)
  {
    super.layoutComponents(cm);
    
    SheetModel sheet = cm.view.getActiveSheet();
    int width = cm.view.getWidth();
    int height = cm.view.getHeight();
    Insets insets = cm.view.getInsets();
    
    // Without headers the height is 0, so the main view starts right at the top inset.
    int headerHeight = showsHeaders(sheet) ? HiddenStateUpdater.computeCellHeight(cm.view) : 0;
    
    JComponent colHeader = cm.getComponent("MAIN_COL_HEADER");
    JComponent rowHeader = cm.getComponent("MAIN_ROW_HEADER");
    JComponent vScrollBar = cm.getComponent("MAIN_V_SCROLL_BAR");
    int vScrollWidth = getComponentWidth(vScrollBar);
    JComponent hScrollBar = cm.getComponent("MAIN_H_SCROLL_BAR");
    int hScrollHeight = getComponentHeight(hScrollBar);
    JComponent sheetTab = cm.getComponent("SHEET_TAB");
    JComponent mainView = cm.getComponent("SHEETVIEW_MAIN");
    JComponent mainSheetIndex = cm.getComponent("SHEET_INDEX");
    JComponent headerCell = cm.getComponent("GROUP_SHEET_HEADER");
    
    rowHeader.validate();
    colHeader.validate();
    
    int rowHeaderWidth = getComponentWidth(rowHeader);
    
    // Left to right, the view starts after the row header; right to left, the vertical bar is on
    // the left and the view starts after it. With zero insets, width 800, a 40 px row header and a
    // 16 px bar, x is 40 and the width is 744.
    int mainViewX0 = insets.left + (leftToRight ? rowHeaderWidth : vScrollWidth);
    int mainViewY0 = insets.top + headerHeight;
    int mainViewWidth = width - insets.left - insets.right - rowHeaderWidth - vScrollWidth;
    // The bottom reserve is the larger of the horizontal bar and the tab strip, since they share
    // one row.
    int mainViewHeight = height - insets.top - insets.bottom - headerHeight - Math.max(hScrollHeight, getTabHeight(sheetTab));
    
    OutlinePanel rowGSO = (OutlinePanel)cm.getComponent("ALLGROUP_OUTLINE_PANEL_ROW");
    OutlinePanel colGSO = (OutlinePanel)cm.getComponent("ALLGROUP_OUTLINE_PANEL_COL");
    int rowGSOHeight = 0;int colGSOWidth = 0;
    if (sheet.getOutlineState().hasGroups(false)) {}
    // The column panel's size goes into rowGSOHeight and pushes the view down; the row panel's
    // size goes into colGSOWidth and narrows the view, also moving it right only when left to
    // right.
    if (colGSO.isVisible())
    {
      colGSO.layoutButtons();
      rowGSOHeight = colGSO.getOutlineSize();
      mainViewY0 += rowGSOHeight;
      mainViewHeight -= rowGSOHeight;
    }
    if (rowGSO.isVisible())
    {
      rowGSO.layoutButtons();
      colGSOWidth = rowGSO.getOutlineSize();
      mainViewX0 = insets.left + (leftToRight ? rowHeaderWidth + colGSOWidth : vScrollWidth);
      mainViewWidth = width - insets.left - insets.right - rowHeaderWidth - vScrollWidth - colGSOWidth;
    }
    if ((colGSO.isVisible()) && (rowGSO.isVisible()))
    {
      headerCell.setBounds(rowGSO.getX(), colGSO.getY(), colGSOWidth + 1, rowGSOHeight + 1);
      
      headerCell.setVisible(true);
    }
    if (colHeader.isVisible()) {
      // The column header sits directly below the column outline panel.
      colHeader.setBounds(mainViewX0, insets.top + rowGSOHeight, mainViewWidth, headerHeight);
    }
    if (rowHeader.isVisible()) {
      // The row header follows the row outline panel on the left, or is right-aligned when right
      // to left.
      rowHeader.setBounds(leftToRight ? insets.left + colGSOWidth : width - insets.right - rowHeaderWidth, mainViewY0, rowHeaderWidth, mainViewHeight);
    }
    if (vScrollBar.isVisible())
    {
      JComponent splitControlVScrollBar = cm.getComponent("SPLIT_CONTROL_ON_VSCROLL_BAR");
      
      int scrollBarWidth = vScrollWidth;
      
      int splitControlWidth = scrollBarWidth;
      
      // The split control and the vertical bar share this x; the control is 6 px tall at the top
      // and the bar fills the rest, less pad when tabs or the horizontal bar occupy the bottom
      // row.
      int x = leftToRight ? width - insets.right - splitControlWidth : insets.left;
      
      splitControlVScrollBar.setBounds(x, insets.top, splitControlWidth, 6);
      
      int pad = 0;
      if ((sheetTab.isVisible()) || (hScrollBar.isVisible())) {
        pad = hScrollBar.getPreferredSize().height;
      }
      int scrollBarHeight = height - insets.top - splitControlVScrollBar.getHeight() - insets.bottom;
      
      vScrollBar.setBounds(x, splitControlVScrollBar.getY() + splitControlVScrollBar.getHeight(), scrollBarWidth, scrollBarHeight - pad);
    }
    SheetTabBounds boundsMark = (SheetTabBounds)cm.getComponent("SHEET_TAB_BOUNDS");
    
    // Length of the bottom row shared by the tabs, a 6 px divider and the horizontal bar; with
    // width 800, zero insets and a visible 16 px bar it is 778.
    int hScrollBarLength = width - 6 - vScrollBar.getWidth() - insets.left - insets.right;
    if (!vScrollBar.isVisible()) {
      hScrollBarLength = width - 6 - insets.left - insets.right;
    }
    if (sheetTab.isVisible())
    {
      // With the bar visible, the tabs get getTabRatio of the row, so a ratio of 0.5 gives 389 px;
      // otherwise they get the whole row.
      int sheetTabLength = hScrollBar.isVisible() ? (int)(hScrollBarLength * boundsMark.getTabRatio()) : hScrollBarLength;
      
      int sheetTabHeight = hScrollBar.getPreferredSize().height;
      
      int sheetTabX = leftToRight ? insets.left : width - insets.right - sheetTabLength;
      
      int sheetTabY = mainViewY0 + mainViewHeight;
      
      sheetTab.setBounds(sheetTabX, sheetTabY, sheetTabLength, sheetTabHeight);
      if (hScrollBar.isVisible()) {
        // The 6 px tab bounds mark sits right of the tabs, or left of them when right to left.
        boundsMark.setBounds(leftToRight ? sheetTabX + sheetTabLength : sheetTabX - 6, sheetTabY, 6, sheetTabHeight);
      }
    }
    if (hScrollBar.isVisible())
    {
      JComponent splitHScrollBar = cm.getComponent("SPLIT_CONTROL_ON_HSCROLL_BAR");
      
      int scrollBarHeight = getComponentHeight(hScrollBar);
      
      // Continuing the example, the bar is 778-389-6=383 px wide and starts at x 395, after the
      // tabs and the divider.
      int scrollBarWidth = hScrollBarLength - (sheetTab.isVisible() ? sheetTab.getWidth() : 0) - 6;
      
      int x = sheetTab.isVisible() ? sheetTab.getX() + sheetTab.getWidth() + 6 : insets.left;
      if (!leftToRight) {
        // Right to left the bar ends at the divider left of the tabs, or at the right inset.
        x = (sheetTab.isVisible() ? sheetTab.getX() - 6 : width - insets.right) - scrollBarWidth;
      }
      
      int y = height - insets.bottom - scrollBarHeight;
      hScrollBar.setBounds(x, y, scrollBarWidth, scrollBarHeight);
      
      int splitControlWidth = 6;
      
      // The 6 px split control aligns with the main view's right edge when left to right, and with
      // its left edge otherwise.
      int xSplitControl = leftToRight ? mainViewX0 + mainViewWidth - splitControlWidth : mainViewX0;
      
      splitHScrollBar.setBounds(xSplitControl, y, splitControlWidth, scrollBarHeight);
    }
    // The main view is placed before the column panel bounds below, because those read its width.
    mainView.setBounds(mainViewX0, mainViewY0, mainViewWidth, mainViewHeight);
    
    int colGSOX = rowHeader.getBounds().x;
    int colGSOY = insets.top;
    int colGSOLength = mainView.getWidth() + rowHeader.getWidth();
    int colGSOThickness = rowGSOHeight;
    // The column panel gets bounds only when the outline state has column groups; it spans the row
    // header and the main view.
    if (!sheet.getOutlineState().hasGroups(false)) {
      int gsoWidthPadding = 1;
    } else {
      colGSO.setBounds(colGSOX, colGSOY, colGSOLength, colGSOThickness);
    }
    
    // The row panel always gets bounds, with zero width when it is hidden, and its height covers
    // the column panel, the header and the main view.
    rowGSO.setBounds(insets.left, rowGSOHeight, colGSOWidth, mainViewHeight + headerHeight + rowGSOHeight);
    
    // The sheet index fills the corner where the row header's column meets the column header's
    // row.
    mainSheetIndex.setBounds(rowHeader.getX(), colHeader.getY(), rowHeader.getWidth(), colHeader.getHeight());
  }
  
  protected void updateVisibility(SheetComponents cm)
  {
    super.updateVisibility(cm);
    
    OutlineState oState = cm.view.getActiveSheet().getOutlineState();
    JComponent headerCell = cm.getComponent("GROUP_SHEET_HEADER");
    OutlinePanel outlinePanel;
    JComponent subVScroll;
    JComponent subHScroll;
    JComponent subRowHeader;
    JComponent subColHeader;
    JComponent tabMainRight;
    JComponent tabBottomLeft;
    JComponent tabBottomRight;
    // hasGroups(true) controls the row panel and hasGroups(false) the column panel; if either has
    // no groups, the corner header cell is hidden, and the corner box is hidden in every case.
    if (oState.hasGroups(true))
    {
      outlinePanel = (OutlinePanel)cm.getComponent("ALLGROUP_OUTLINE_PANEL_ROW");
      
      outlinePanel.setVisible(true);
      outlinePanel.getLevelBar().setVisible(true);
      outlinePanel.getOutlineArea().setVisible(true);
      outlinePanel.getCornerBox().setVisible(false);
    }
    else
    {
      outlinePanel = (OutlinePanel)cm.getComponent("ALLGROUP_OUTLINE_PANEL_ROW");
      
      outlinePanel.setVisible(false);
      outlinePanel.getLevelBar().setVisible(false);
      outlinePanel.getOutlineArea().setVisible(false);
      outlinePanel.getCornerBox().setVisible(false);
      headerCell.setVisible(false);
    }
    if (oState.hasGroups(false))
    {
      outlinePanel = (OutlinePanel)cm.getComponent("ALLGROUP_OUTLINE_PANEL_COL");
      
      outlinePanel.setVisible(true);
      outlinePanel.getLevelBar().setVisible(true);
      outlinePanel.getOutlineArea().setVisible(true);
      outlinePanel.getCornerBox().setVisible(false);
    }
    else
    {
      outlinePanel = (OutlinePanel)cm.getComponent("ALLGROUP_OUTLINE_PANEL_COL");
      
      outlinePanel.setVisible(false);
      outlinePanel.getLevelBar().setVisible(false);
      outlinePanel.getOutlineArea().setVisible(false);
      outlinePanel.getCornerBox().setVisible(false);
      headerCell.setVisible(false);
    }
    // A single pane has no split, so the split layout stays hidden.
    cm.view.splitLayout.setVisible(false);
    
    JComponent hMainBar = cm.getComponent("MAIN_H_SCROLL_BAR");
    JComponent vMainBar = cm.getComponent("MAIN_V_SCROLL_BAR");
    // The split controls copy whatever visibility the main bars have at this point.
    HiddenStateUpdater.setVisibleIfNotNull(cm.getComponent("SPLIT_CONTROL_ON_HSCROLL_BAR"), hMainBar.isVisible());
    HiddenStateUpdater.setVisibleIfNotNull(cm.getComponent("SPLIT_CONTROL_ON_VSCROLL_BAR"), vMainBar.isVisible());
    
    subVScroll = cm.getComponent("SUB_V_SCROLL_BAR");
    subHScroll = cm.getComponent("SUB_H_SCROLL_BAR");
    HiddenStateUpdater.setVisibleIfNotNull(subVScroll, false);
    HiddenStateUpdater.setVisibleIfNotNull(subHScroll, false);
    
    subRowHeader = cm.getComponent("SUB_ROW_HEADER");
    subColHeader = cm.getComponent("SUB_COL_HEADER");
    HiddenStateUpdater.setVisibleIfNotNull(subRowHeader, false);
    HiddenStateUpdater.setVisibleIfNotNull(subColHeader, false);
    
    tabMainRight = cm.getComponent("SHEETVIEW_UPPER_RIGHT");
    tabBottomLeft = cm.getComponent("SHEETVIEW_LOWER_LEFT");
    tabBottomRight = cm.getComponent("SHEETVIEW_LOWER_RIGHT");
    HiddenStateUpdater.setVisibleIfNotNull(tabMainRight, false);
    HiddenStateUpdater.setVisibleIfNotNull(tabBottomLeft, false);
    HiddenStateUpdater.setVisibleIfNotNull(tabBottomRight, false);
  }
  
  /**
   * Returns the main view's bounds as last set by layoutComponents.
   */
  Rectangle getMainBounds(SheetComponents cm)
  {
    return cm.getComponent("SHEETVIEW_MAIN").getBounds();
  }
}
