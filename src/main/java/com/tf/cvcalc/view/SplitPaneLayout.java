/*
 * Lays out a sheet view split into up to four panes, with row and column headers, scroll bars,
 * split controls, a sheet tab and two outline panels. updateVisibility reads the sheet's splits
 * into splitX, splitY and the two flags, computes the content area, and toggles which panes,
 * headers and scroll bars show. layoutComponents then sizes everything from those fields, so it
 * uses the split positions of the last updateVisibility call. Visible outline panels shift panes
 * and headers right by the row panel's size and down by the column panel's size.
 */
package com.tf.cvcalc.view;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

import com.tf.cvcalc.doc.OutlineState;
import com.tf.cvcalc.doc.SheetModel;

/**
 * BookView의 그룹 기능을 지원하기 위한 레이아웃 매니저이다.
 */
class SplitPaneLayout extends SheetLayout {

    /**
     * Set in updateVisibility when the sheet's horizontal split is positive; it gates
     * isColSplitVisible.
     */
    private boolean hasRowOutline;
    /**
     * Set from the vertical split in the same way; it gates isRowSplitVisible.
     */
    private boolean hasColOutline;
    /**
     * Split positions in pixels, converted from the sheet's split values; they stay zero until
     * updateVisibility first runs.
     */
    private int splitX;
    private int splitY;
    /**
     * The content area is recomputed by both layoutComponents and updateVisibility, because the
     * split-visibility checks read it.
     */
    private int contentWidth;
    private int contentHeight;
    private int originX;
    private int originY;

    void layoutComponents(SheetComponents comps) {
        super.layoutComponents(comps);

        final SheetModel sheetModel = comps.view.getActiveSheet();
        int viewWidth   = comps.view.getWidth();
        int viewHeight  = comps.view.getHeight();
        Insets insets = comps.view.getInsets();

        // 위쪽, 아래쪽 행머리와 왼쪽, 오른쪽 열 머리의 크기를 구한다.
        int columnHeaderHeight = showsHeaders(sheetModel) ? HiddenStateUpdater.computeCellHeight(comps.view) : 0;
        JComponent mainColHeader = comps.getComponent("MAIN_COL_HEADER");
        JComponent subColHeader  = comps.getComponent("SUB_COL_HEADER");
        JComponent mainRowHeader = comps.getComponent("MAIN_ROW_HEADER");
        JComponent subRowHeader  = comps.getComponent("SUB_ROW_HEADER");
        JComponent mainVScroll   = comps.getComponent("MAIN_V_SCROLL_BAR");
        JComponent subVScroll    = comps.getComponent("SUB_V_SCROLL_BAR");
        int vScrollWidth = getComponentWidth(mainVScroll);
        JComponent mainHScroll   = comps.getComponent("MAIN_H_SCROLL_BAR");
        JComponent subHScroll    = comps.getComponent("SUB_H_SCROLL_BAR");
        int hScrollHeight = getComponentHeight(mainHScroll);
        JComponent sheetTab = comps.getComponent("SHEET_TAB");

        JComponent sheetViewMain        = comps.getComponent("SHEETVIEW_MAIN");
        JComponent sheetViewLowerRight  = comps.getComponent("SHEETVIEW_LOWER_RIGHT");
        JComponent sheetViewUpperRight  = comps.getComponent("SHEETVIEW_UPPER_RIGHT");
        JComponent sheetViewLowerLeft   = comps.getComponent("SHEETVIEW_LOWER_LEFT");
        JComponent sheetIndex           = comps.getComponent("SHEET_INDEX");
        JComponent groupSheetHeader           = comps.getComponent("GROUP_SHEET_HEADER");

        // The headers are validated before their widths are read below.
        mainRowHeader.validate();
        subRowHeader.validate();

        mainColHeader.validate();
        subColHeader.validate();

        // The wider row header is used, so upper and lower panes start at the same x.
        int rowHeaderWidth = Math.max(getComponentWidth(mainRowHeader), getComponentWidth(subRowHeader));

        // When leftToRight is false, the vertical scroll bar's width stands at the left instead of
        // the row header's.
        originX = insets.left + (leftToRight ? rowHeaderWidth : vScrollWidth);
        originY = insets.top  + columnHeaderHeight;

        // Example: an 800×600 view with zero insets, a 40-pixel row header, 16-pixel scroll bars,
        // a 20-pixel column header and a 22-pixel tab gives originX 40, contentWidth 744 and
        // contentHeight 558.
        contentWidth  = viewWidth  - insets.left - insets.right - rowHeaderWidth - vScrollWidth;
        contentHeight = viewHeight - insets.top  - insets.bottom - columnHeaderHeight - Math.max(hScrollHeight, getTabHeight(sheetTab));

        OutlinePanel row = (OutlinePanel)comps.getComponent("ALLGROUP_OUTLINE_PANEL_ROW");
        OutlinePanel col = (OutlinePanel)comps.getComponent("ALLGROUP_OUTLINE_PANEL_COL");
        // Buttons are laid out before the outline sizes are read; a hidden panel then contributes
        // no offset.
        row.layoutButtons();
        col.layoutButtons();
        int outlinePanelRowWidth = row.getOutlineSize();
        int outlinePanelColHeight = col.getOutlineSize();

        if (!row.isVisible()) {
            outlinePanelRowWidth = 0;
        }
        if (!col.isVisible()) {
            outlinePanelColHeight = 0;
        }

        // 4등분된 Sheet View의 크기를 설정한다.
        if (sheetViewLowerRight.isVisible()) {
            int x = splitX + 6;
            int y = splitY + 6;
            // Shifting x by the row panel while shrinking w by the same amount keeps the right
            // edge at originX + contentWidth. With the earlier numbers, splitX 300 gives x 306 and
            // w 478, ending at 784.
            int w = originX + contentWidth - x - outlinePanelRowWidth;
            int h = originY + contentHeight - y - outlinePanelColHeight;
            sheetViewLowerRight.setBounds(x + outlinePanelRowWidth, y+ outlinePanelColHeight, w, h);
        }

        if (sheetViewUpperRight.isVisible()) {
            int x = splitX + 6;
            int y = originY ;
            int w = originX + contentWidth - x - outlinePanelRowWidth;
            // The upper-right pane stops at the row split when that split is shown; otherwise it
            // takes the full content height.
            int h = isRowSplitVisible() ? splitY - y : contentHeight;
            sheetViewUpperRight.setBounds(x + outlinePanelRowWidth, y+ outlinePanelColHeight, w, h);
        }

        if (sheetViewLowerLeft.isVisible()) {
            int x = originX ;
            int y = splitY + 6;
            int w = (isColSplitVisible() ? splitX - originX : contentWidth);
            int h = originY + contentHeight - y - outlinePanelColHeight;
            sheetViewLowerLeft.setBounds(x + outlinePanelRowWidth, y + outlinePanelColHeight, w, h);
        }

        int x = originX;
        int y = originY;
        // The main pane fills the top-left and ends at splitX when the column split is shown.
        int mainWidth = (isColSplitVisible() ? splitX - originX : contentWidth);
        int h = (isRowSplitVisible() ? splitY - originY : contentHeight);
        sheetViewMain.setBounds(x + outlinePanelRowWidth, y + outlinePanelColHeight, mainWidth, h);

        // 왼쪽 열 헤더 칸의 크기를 설정한다.
        if (mainColHeader.isVisible()) {
            int w2 = (isColSplitVisible() ? splitX - originX : contentWidth);
            mainColHeader.setBounds(originX + outlinePanelRowWidth, insets.top + outlinePanelColHeight, w2, columnHeaderHeight);
        }

        // 오른쪽 열 헤더 칸의 크기를 설정한다.
        if (subColHeader.isVisible()) {
            // Aligned with the upper-right pane, so this relies on sheetViewUpperRight.setBounds
            // having run above.
            int w2 = originX + contentWidth - sheetViewUpperRight.getX();
            int x2 = sheetViewUpperRight.getX();
            subColHeader.setBounds(x2, insets.top + outlinePanelColHeight, w2, columnHeaderHeight);
        }

        // 위쪽 행 헤더 칸의 크기를 설정한다.
        if (mainRowHeader.isVisible()) {
            x = insets.left;
            y = originY;
            int w3 = rowHeaderWidth;
            int h3 = (isRowSplitVisible() ? splitY - originY : contentHeight);
            mainRowHeader.setBounds(x + outlinePanelRowWidth, y + outlinePanelColHeight, w3, h3);
        }

        // 아래쪽 행 헤더 칸의 크기를 설정한다.
        if (subRowHeader.isVisible()) {
            x = insets.left;
            // The lower row header starts at the content top when the sheet's vertical split is 0,
            // and below the split otherwise.
            y = sheetModel.getVerticalSplit() == 0 ? originY : splitY + 6;
            int w3 = rowHeaderWidth;
            int h3 = originY + contentHeight - y;
            subRowHeader.setBounds(x + outlinePanelRowWidth, y + outlinePanelColHeight, w3, h3);
        }

        // 세로 스크롤 위에 위치한 행 분할 컨트롤의 크기를 설정한다.
        x = viewWidth - insets.right - vScrollWidth;
        y = insets.top;
        int w = vScrollWidth;
        h = 6;
        // With no row split shown, this control is a 6-pixel box above the vertical scroll bar;
        // otherwise it becomes a bar across the view at splitY.
        JComponent c = comps.getComponent("SPLIT_CONTROL_ON_VSCROLL_BAR");
        c.setVisible(true);

        if (!isRowSplitVisible()) {
            y = insets.top;
            w = vScrollWidth;
            h = 6;

            c.setBounds(x, y, w, h);
        } else {
            x = insets.left;
            y = splitY + outlinePanelColHeight;
            w = viewWidth - insets.right;
            h = 6;

            c.setBounds(x, y, w, h);
        }

        // 메인 세로 스크롤 바의 위치와 크기를 설정한다.
        x = viewWidth - insets.right - vScrollWidth;
        // With no row split, the main scroll bar starts below that box; with one, it starts at the
        // top and runs down to the split.
        y = (isRowSplitVisible() ? insets.top : insets.top + 6);
        w = vScrollWidth;
        h = viewHeight - insets.top - 6 - insets.bottom - hScrollHeight;

        if (mainVScroll.isVisible()) {
            mainVScroll.setBounds(x, y, w, (isRowSplitVisible() ? splitY + outlinePanelColHeight : h));
        }

        // 부 세로 스크롤 바의 위치와 크기를 설정한다.
        if (subVScroll.isVisible()) {
            // The lower vertical scroll bar starts below the split and runs down to the horizontal
            // scroll bar.
            x = viewWidth - insets.right - vScrollWidth;
            y = splitY + 6;
            w = vScrollWidth;
            h = viewHeight - insets.bottom - y - hScrollHeight - outlinePanelColHeight;

            subVScroll.setBounds(x, y + outlinePanelColHeight, w, h);
        }

        // 시트 탭의 위치와 크기를 설정한다.
        SheetTabBounds sheetTabBounds = (SheetTabBounds)comps.getComponent("SHEET_TAB_BOUNDS");
        // The tab is limited to the area left of a shown column split. While the main horizontal
        // scroll bar is visible, the tab takes getTabRatio() of that width and a 6-pixel handle
        // follows it: 800 pixels at ratio 0.5 gives a 400-pixel tab and a handle at x 400.
        if (sheetTab.isVisible()) {
            int sheetTabWidth = viewWidth - insets.left - insets.right;
            if (isColSplitVisible()) {
                sheetTabWidth = splitX - insets.left;
            }

            x = insets.left;
            y = originY + contentHeight;
            w = (mainHScroll.isVisible() ? (int)(sheetTabWidth * sheetTabBounds.getTabRatio()) : sheetTabWidth);
            h = mainHScroll.getPreferredSize().height;
            sheetTab.setBounds(x, y, w, h);

            if (mainHScroll.isVisible()) {
                x = x + w;
                y = originY + contentHeight;
                w = 6;
                h = mainHScroll.getPreferredSize().height;
                sheetTabBounds.setBounds(x, y, w, h);
            }
        }

        // 가로 스크롤 위에 위치한 컬럼 분할 컨트롤의 위치와 크기를 설정한다.
        JComponent hSplitControl = comps.getComponent("SPLIT_CONTROL_ON_HSCROLL_BAR");
        hSplitControl.setVisible(true);

        // The horizontal scroll bar starts 6 pixels past the tab, leaving room for the handle, and
        // ends at the main pane's right edge. It is 6 pixels shorter when no column split is
        // shown, to make room for the split control.
        x = sheetTab.isVisible() ? sheetTab.getX() + sheetTab.getWidth() + 6 : insets.left;
        w = (originX + mainWidth - x - (isColSplitVisible() ? 0 : 6));
        h = hScrollHeight;
        y = viewHeight - insets.bottom - h;

        // 메인 가로 스크롤 바의 위치와 크기를 설정한다.
        if (mainHScroll.isVisible()) {
            mainHScroll.setBounds(x, y, w + outlinePanelRowWidth, h);
        }

        if (!isColSplitVisible()) {
            // Uses the y just given to mainHScroll. With a column split, the control instead
            // becomes a full-height bar right of the main scroll bar.
            hSplitControl.setBounds(x + w, mainHScroll.getY(), 6, hScrollHeight);
        } else {
            x = x + w + outlinePanelRowWidth;
            w = 6;
            y = insets.top;
            h = viewHeight - insets.bottom;
            hSplitControl.setBounds(x, y, w, h);
        }

        // 부 가로 스크롤 바의 위치와 크기를 설정한다.
        if (mainHScroll.isVisible()) {
            if (subHScroll.isVisible()) {
                x = splitX + 6;
                y = viewHeight - insets.bottom - hScrollHeight;
                w = originX + contentWidth - x - outlinePanelRowWidth;
                h = hScrollHeight;

                subHScroll.setBounds(x + outlinePanelRowWidth, y, w, h);
            }
        } else {
            // A hidden main horizontal scroll bar also hides the lower one, overriding what
            // updateVisibility chose.
            subHScroll.setVisible(false);
        }

        if (isColSplitVisible() && isRowSplitVisible()) {
            // Index 0 puts the content component at the front of the Z-order; it is placed at the
            // split corner, offset by any visible outline panels.
            JComponent contentComp = comps.getContentComponent();
            contentComp.setVisible(true);
            comps.view.add(contentComp, 0);

            int wFirst = 0;
            int hFirst = 0;

            if(row.isVisible() && col.isVisible()){
                // These sizes come from the panels' bounds in the previous layout, because this
                // method sets row and col bounds only further down.
                wFirst = row.getWidth();
                hFirst = col.getHeight();
            } else if (row.isVisible() && !col.isVisible()){
                wFirst = row.getWidth();
            } else if (!row.isVisible() && col.isVisible()){
                hFirst = col.getHeight();
            }

            contentComp.setLocation(splitX + wFirst, splitY + hFirst);
        }

        //row 정렬. 여기서 그룹바 사용가능한지 아닌지 판단하여 넣는다.
        int rx = insets.left;
        int ry = insets.top;
        // The column outline panel spans the main and upper-right panes, the row header and the
        // split control, using the widths set above.
        int rw = sheetViewMain.getWidth() + sheetViewUpperRight.getWidth() + mainRowHeader.getWidth() + hSplitControl.getWidth(); // 분할 컨트롤의 폭을 더해줌.
        int rh = outlinePanelColHeight;

        // It moves right of the row panel only when both panels are visible.
        if(col.isVisible() && row.isVisible()){
            col.setBounds(rx + outlinePanelRowWidth, ry, rw, rh);
        } else {
            col.setBounds(rx, ry, rw, rh);
        }

        //col 정렬. 여기서 그룹바 사용가능한지 아닌지 판단하여 넣는다.
        int cx = insets.left;
        // The row outline panel starts below the column panel. Its height adds the column header
        // when headers are shown, both left panes, and the row split control.
        int cy = outlinePanelColHeight;
        int cw = outlinePanelRowWidth;
        int ch = 0;
        if(sheetModel.isHeaderShown()){
            ch = mainColHeader.getHeight() + sheetViewMain.getHeight() + sheetViewLowerLeft.getHeight() + c.getHeight();
        } else {
            ch = sheetViewMain.getHeight() + sheetViewLowerLeft.getHeight() + c.getHeight();
        }

        row.setBounds(cx, cy, cw, ch);

        // sheetIndex fills the corner where the main row and column headers meet.
        sheetIndex.setBounds(mainRowHeader.getX(), mainColHeader.getY(), mainRowHeader.getWidth(), mainColHeader.getHeight());

        if (col.isVisible() && row.isVisible()){
            // The corner box is one pixel larger than the outline sizes and shows only when both
            // panels do; otherwise updateVisibility hides it.
            groupSheetHeader.setBounds(row.getX(), col.getY(), outlinePanelRowWidth + 1, outlinePanelColHeight + 1);
            groupSheetHeader.setVisible(true);
        }
    }

    /**
     * hasGroups(true) drives the row panel and hasGroups(false) the column panel. Each shows or
     * hides its panel with the level bar, outline area and corner box, and a missing group on
     * either side hides the group sheet header.
     */
    protected void updateVisibility(SheetComponents comps) {
        super.updateVisibility(comps);

        final OutlineState outlineState = comps.view.getActiveSheet().getOutlineState();
        JComponent groupSheetHeader = comps.getComponent("GROUP_SHEET_HEADER");

        // visibility 설정
        if (outlineState.hasGroups(true)) {
            OutlinePanel row = (OutlinePanel) comps.getComponent("ALLGROUP_OUTLINE_PANEL_ROW");
            row.setVisible(true);
            row.getLevelBar().setVisible(true);
            row.getOutlineArea().setVisible(true);
            row.getCornerBox().setVisible(true);
        } else {
            OutlinePanel row = (OutlinePanel) comps.getComponent("ALLGROUP_OUTLINE_PANEL_ROW");
            row.setVisible(false);
            row.getLevelBar().setVisible(false);
            row.getOutlineArea().setVisible(false);
            row.getCornerBox().setVisible(false);
            groupSheetHeader.setVisible(false);
        }

        if (outlineState.hasGroups(false)) {
            OutlinePanel col = (OutlinePanel) comps.getComponent("ALLGROUP_OUTLINE_PANEL_COL");
            col.setVisible(true);
            col.getLevelBar().setVisible(true);
            col.getOutlineArea().setVisible(true);
            col.getCornerBox().setVisible(true);
        } else {
            OutlinePanel col = (OutlinePanel) comps.getComponent("ALLGROUP_OUTLINE_PANEL_COL");
            col.setVisible(false);
            col.getLevelBar().setVisible(false);
            col.getOutlineArea().setVisible(false);
            col.getCornerBox().setVisible(false);
            groupSheetHeader.setVisible(false);
        }

        final SheetModel sheetModel = comps.view.getActiveSheet();
        int viewWidth   = comps.view.getWidth();
        int viewHeight  = comps.view.getHeight();
        hasRowOutline = sheetModel.getHorizontalSplit() > 0;
        hasColOutline = sheetModel.getVerticalSplit() > 0;

        JComponent mainRowHeader = comps.getComponent("MAIN_ROW_HEADER");
        JComponent subRowHeader  = comps.getComponent("SUB_ROW_HEADER");
        int rowHeaderWidth = Math.max(getComponentWidth(mainRowHeader), getComponentWidth(subRowHeader));

        Insets insets = comps.view.getInsets();
        JComponent mainVScroll   = comps.getComponent("MAIN_V_SCROLL_BAR");
        JComponent subVScroll    = comps.getComponent("SUB_V_SCROLL_BAR");
        int vScrollWidth = getComponentWidth(mainVScroll);
        JComponent mainHScroll   = comps.getComponent("MAIN_H_SCROLL_BAR");
        JComponent subHScroll    = comps.getComponent("SUB_H_SCROLL_BAR");
        JComponent sheetTab = comps.getComponent("SHEET_TAB");
        int hScrollHeight = getComponentHeight(mainHScroll);

        int columnHeaderHeight = showsHeaders(sheetModel) ? HiddenStateUpdater.computeCellHeight(comps.view) : 0;

        // Recomputed here because isColSplitVisible and isRowSplitVisible, called just below, read
        // originX, originY and the content size.
        originX = insets.left + (leftToRight ? rowHeaderWidth : vScrollWidth);
        originY = insets.top  + columnHeaderHeight;

        contentWidth  = viewWidth  - insets.left - insets.right - rowHeaderWidth - vScrollWidth;
        contentHeight = viewHeight - insets.top  - insets.bottom - columnHeaderHeight - Math.max(hScrollHeight, getTabHeight(sheetTab));

        // Split values are cast to short before they are converted to pixels.
        splitX = com.tf.cvcalc.base.util.UnitConverter.toPixel((short) sheetModel.getHorizontalSplit());
        splitY = com.tf.cvcalc.base.util.UnitConverter.toPixel((short) sheetModel.getVerticalSplit());

        // visibility 설정
        comps.getComponent("SUB_COL_HEADER").setVisible(isColSplitVisible() && showsHeaders(sheetModel));
        // Each sub header appears only with its split and with headers shown; the lower-right pane
        // and splitLayout need both splits.
        subRowHeader.setVisible(isRowSplitVisible() && showsHeaders(sheetModel));

        subHScroll.setVisible(isColSplitVisible());
        subVScroll.setVisible(isRowSplitVisible());

        JComponent sheetViewUpperRight = comps.getComponent("SHEETVIEW_UPPER_RIGHT");
        JComponent sheetViewLowerLeft  = comps.getComponent("SHEETVIEW_LOWER_LEFT");
        JComponent sheetViewLowerRight = comps.getComponent("SHEETVIEW_LOWER_RIGHT");
        sheetViewUpperRight.setVisible(isColSplitVisible());
        sheetViewLowerLeft.setVisible(isRowSplitVisible());
        sheetViewLowerRight.setVisible(isColSplitVisible() && isRowSplitVisible());
        comps.view.splitLayout.setVisible(isColSplitVisible() && isRowSplitVisible());
    }

    /**
     * Unlike layoutComponents, this reads the components' current sizes, counts hidden scroll bars
     * as zero and ignores the outline panels. It works on locals and leaves the fields unchanged.
     */
    Rectangle computeContentBounds(SheetComponents comps) {
        final BookView sheetView = comps.view;
        final int viewWidth = sheetView.getWidth();
        final int viewHeight = sheetView.getHeight();

        final Insets insets = sheetView.getInsets();

        final int rowHeaderWidth = comps.getComponent("MAIN_ROW_HEADER").getWidth();
        final int columnHeaderHeight = comps.getComponent("MAIN_COL_HEADER").getHeight();
        final JComponent mainVScroll = comps.getComponent("MAIN_V_SCROLL_BAR");
        final int vScrollWidth = mainVScroll.isVisible() ? mainVScroll.getWidth() : 0;

        final JComponent mainHScroll = comps.getComponent("MAIN_H_SCROLL_BAR");
        final int hScrollHeight = mainHScroll.isVisible() ? mainHScroll.getHeight() : 0;

        final JComponent sheetTab = comps.getComponent("SHEET_TAB");

        final int originX = insets.left + (leftToRight ? rowHeaderWidth : vScrollWidth);
        final int originY = insets.top  + columnHeaderHeight;

        final int contentWidth  = viewWidth  - insets.left - insets.right - rowHeaderWidth - vScrollWidth;
        final int contentHeight = viewHeight - insets.top  - insets.bottom - columnHeaderHeight - Math.max(hScrollHeight, getTabHeight(sheetTab));

        return new Rectangle(originX, originY, contentWidth, contentHeight);
    }

    private boolean isColSplitVisible() {
        // True only when the flag is set and the split plus its 6-pixel control ends left of the
        // content's right edge; with that edge at 784, a splitX of 778 hides the split.
        return hasRowOutline && (splitX + 6) < (originX + contentWidth);
    }

    private boolean isRowSplitVisible() {
        // Applies the same test vertically, against originY + contentHeight.
        return hasColOutline && (splitY + 6) < (originY + contentHeight);
    }

}
