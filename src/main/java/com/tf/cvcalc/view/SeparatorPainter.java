/*
 * Paints row outline marks in a CellSelectionOverlay: vertical bars over a row range, a tick at
 * the top of the range, 2×2 marks for rows at a given level, and an end mark drawn by
 * CellSelectionOverlay.drawCell. Vertical positions come from getSpan, which sums unzoomed row
 * heights from the first row of the overlay's range. paintSelection, paintBorder and paintLine
 * clamp their rows to that range before calling paintRange. Each bar and end mark is added to
 * view.hitRegions as a rectangle followed by its CellAddress, and isHit suppresses the bar when
 * the range is collapsed or fully hidden.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.UIManager;

import com.tf.cvcalc.doc.CellAddress;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvcalc.doc.SheetModel;

class SeparatorPainter extends SheetRendererBase {

    private final CellSelectionOverlay view;

    /** Constructor of the SeparatorPainter. */
    SeparatorPainter(CellSelectionOverlay view) {
        super(view);

        this.view = view;
    }

    void paint(Graphics g) {
        final int minIndex = getMinIndex();
        final SheetModel sheet = view.host.getActiveSheet();

        int height = 0;
        // The area below the last row is filled gray only when the range reaches row 65536. For
        // example, a first row of 65530 and six 20-pixel zoomed rows give a height of 120, so the
        // gray starts at y 120.
        if (this.getMaxIndex() == 65536) {
            for (int i = minIndex; i <= 65535; i++) {
                height += sheet.getRowHeight(i, sheet.getZoom());
            }
            g.setColor(Color.GRAY);
            g.fillRect(0, height, view.getWidth(), view.getHeight() - height);
        }

    }

    /**
     * return minium row index
     */
    int getMinIndex(){
        return view.range.getFirstRow();
    }

    /**
     * return maximum row index
     */
    int getMaxIndex(){
        return  view.range.getLastRow();
    }

    /**
     * return start point of the place which is needed to draw separator
     * @param sheet
     * @param start
     * @param end
     * @return
     */
    int getSpan(SheetModel sheet, int start, int end, boolean doConcat){
        // Sums rows start through end inclusive, so an end below start gives 0. doConcat adds
        // (height of row end + 1, minus 13) / 2: rows 3 and 4 at 20 pixels plus a 21-pixel row 5
        // give 40 + 4 = 44.
        int cur_rowpx = 0;
        for(int i = start; i <= end; i++) {
            int rowPixel = sheet.getRowHeight(i);
            cur_rowpx += rowPixel;
        }
        if(doConcat){
            cur_rowpx += (sheet.getRowHeight(end + 1) - 13 ) / 2;
        }

        return cur_rowpx;
    }

    Rectangle getHeaderBounds(Graphics g,  int leftPos, int prevRowIndex, int curRowIndex){
        g.setColor(Color.BLACK);
        int x = leftPos + 3;
        int y = prevRowIndex;

        int h = curRowIndex;
        // Callers pass pixel offsets from getSpan; when the top lies below the bottom, the height
        // becomes 0 rather than negative.
        if(y > h){
            h = y;
        }
        g.fillRect(x, y, 2, h - y );
        return new Rectangle(x, y, 2, h -y);
    }

    void paintHeader(Graphics g, int leftPos, int rowIndex, boolean isHidden){
        if(isHidden) {
            return;
        }
        // Draws in the caller's colour; both callers, paintCell and paintBorder, set black first.
        int x = leftPos + 3;
        int y = rowIndex;
        g.fillRect(x, y, 5, 2);
    }


    void paintSheet(Graphics g, SheetModel sheet){
        // Fills a 6-pixel strip along the top of the overlay with the look-and-feel "control"
        // colour.
        g.setColor(UIManager.getColor("control"));
        g.fillRect(0, 0, view.getWidth(), 6);
    }

    /**
     * separator를 선택영역에서 그려준다.
     */
    void  paintRange(Graphics g, SheetModel sheet, int startRow, int startIndex, int endIndex, int regionIndex){
        // prev_rowpx is the offset of startIndex from the top row. Zero-height rows are skipped;
        // every other row adds its height, with or without a RowInfo. A
        // regionIndex of -100 matches every level. No mark is drawn when the previous row's level
        // is regionIndex + 1. For example, an offset of 0 and a 20-pixel row put the 2×2 mark at y
        // 8.
        int x = startRow + 3;
        int cur_rowpx =0;
        int prev_rowpx = getSpan(sheet, getMinIndex(),startIndex - 1, false);
        Rectangle headerBounds = null;
        Rectangle rowHeaderBounds = null;
        for(int i = startIndex; i <= endIndex; i++) {
            int rowPixel = sheet.getRowHeight(i);
            if(rowPixel == 0){
                continue;
            }
            RowInfo row =sheet.getRowInfo(i);
            RowInfo prevRowInfo = sheet.getRowInfo(i - 1);
            int cur_step = rowPixel;
            cur_rowpx += cur_step;
            if(row != null){
                int halfValue = rowPixel/2;
                if(regionIndex == -100 || row.getLevel() == regionIndex) {
                    if(prevRowInfo == null || prevRowInfo.getLevel() != regionIndex + 1){
                        g.fillRect(x, prev_rowpx + cur_rowpx - halfValue - 2, 2, 2);
                    }
                }
            }
        }
    }

    /**
     * Draws a single separator.
     */
    void paintCell(Graphics g, SheetModel sheet, CellAddress curRow, int startIndex, int endIndex, int startRow){
        g.setColor(Color.BLACK);

        Rectangle rowHeaderBounds = null;
        Rectangle headerBounds  = null;

        boolean doConcat = true;
        // leftpx is the top of startIndex and rightpx is the bottom of endIndex plus the doConcat
        // term; both are measured from the first row of the overlay's range.
        int leftpx = getSpan(sheet, getMinIndex(), startIndex - 1, false);
        int rightpx = getSpan(sheet, getMinIndex(), endIndex, doConcat);
        final boolean hit = this.isHit(sheet, startIndex, endIndex);

        // The bar needs startIndex to be at most endIndex + 1, no hit, and a curRow end below
        // 65536.
        if(startIndex - 1 <= endIndex && !hit && curRow.getEnd() - 1 < 65535){
            headerBounds = getHeaderBounds(g, startRow, leftpx, rightpx);

            view.hitRegions.add(headerBounds);
            view.hitRegions.add(curRow);
        }
        // The tick is skipped when curRow.getStart() - 1 falls before getMinIndex(), when the
        // range is hit, or when curRow reaches the row limit.
        paintHeader(g, startRow, leftpx, curRow.getStart() - 1 < this.getMinIndex() || hit || curRow.getEnd() - 1 >= 65535);
        if(startIndex - 1 <= endIndex && curRow.getEnd() - 1 < 65535){
            // The row after the range decides the end mark. A missing RowInfo is supplied by
            // ensureRowInfo so that isHidden can be read, and a hidden row returns before anything
            // is drawn or registered.
            RowInfo rowInfo =sheet.getRowInfo(endIndex + 1);
            if(rowInfo == null) {
                rowInfo = sheet.ensureRowInfo(endIndex + 1);
            }
            if(rowInfo.isHidden()) {
                return;
            }
            rowHeaderBounds = CellSelectionOverlay.drawCell(view, g, curRow, startRow, rightpx, hit, sheet.getZoom());

            view.hitRegions.add(rowHeaderBounds);
            view.hitRegions.add(curRow);
        }
    }

    /**
     * Drawing the selection row separator line into selections.
     */
    void paintSelection(Graphics g, SheetModel sheet, CellAddress curRow, CellAddress selection, int startIndex, int endIndex, int startRow){

        g.setColor(Color.BLACK);
        // The passed startIndex and endIndex are ignored and recomputed: a selection starting at 5
        // with curRow starting at 10, in a range of 0 to 100, marks rows 4 to 8.
        startIndex = Math.max(selection.getStart() -1 , this.getMinIndex());
        endIndex = Math.min(curRow.getStart() - 1, this.getMaxIndex()) - 1;
        this.paintRange(g, sheet, startRow, startIndex, endIndex, selection.getLevel());
    }

    /**
     * Drawing the selection resize row separator line into selections.
     * @param g
     * @param sheet
     * @param firstCell
     * @param secondCell
     * @param startIndex
     * @param endIndex
     * @param startRow
     */
    void paintBorder(Graphics g, SheetModel sheet, CellAddress firstCell, CellAddress secondCell, int startIndex, int endIndex, int startRow){

        g.setColor(Color.BLACK);

        // hit is computed over the passed range, before the local indices are used for the two
        // paintRange calls.
        final boolean hit = this.isHit(sheet, startIndex, endIndex);
        // The first paintRange covers rows of secondCell before firstCell, and the second covers
        // rows after it. With secondCell 3–20 and firstCell 8–12 in a range of 0–100, these are
        // rows 2–6 and 13–19.
        int startindex = Math.max(secondCell.getStart() - 1, this.getMinIndex());
        int endindex = Math.min(firstCell.getStart() - 1, this.getMaxIndex()) - 1;
        this.paintRange(g, sheet, startRow, startindex, endindex, secondCell.getLevel());

        int leftpx = getSpan(sheet, getMinIndex(), startIndex - 1, false);
        int rightpx = getSpan(sheet, getMinIndex(), endIndex, true);
        Rectangle headerBounds = null;

        if(startIndex - 1 <= endIndex && !hit && firstCell.getEnd() - 1 < 65535){
            headerBounds = getHeaderBounds(g, startRow, leftpx, rightpx);

            view.hitRegions.add(headerBounds);
            view.hitRegions.add(firstCell);
        }

        startindex = Math.max(firstCell.getEnd() - 1, this.getMinIndex()) + 2;
        endindex = Math.min(secondCell.getEnd() - 1, this.getMaxIndex());

        this.paintRange(g, sheet, startRow, startindex, endindex, secondCell.getLevel());

        //헤더 그리기
        paintHeader(g, startRow, leftpx, firstCell.getStart() - 1 < this.getMinIndex() || hit || firstCell.getEnd() - 1 >= 65535);

        //마지막 케리스의 separator 그리기
        Rectangle rowHeaderBounds = null;
        // By this point the tick and both paintRange calls are done, so a hidden following row
        // skips only the end mark.
        if(startIndex - 1 <= endIndex && firstCell.getEnd() - 1 < 65535){
            RowInfo rowInfo =sheet.getRowInfo(endIndex + 1);
            if(rowInfo == null) {
                rowInfo = sheet.ensureRowInfo(endIndex + 1);
            }
            if(rowInfo.isHidden()) {
                return;
            }

            rowHeaderBounds = CellSelectionOverlay.drawCell(view, g, firstCell, startRow, rightpx, hit, sheet.getZoom());

            view.hitRegions.add(rowHeaderBounds);
            view.hitRegions.add(firstCell);
        }
    }

    /**
     * Drawing the separator line into cell.
     * @param g
     * @param sheet
     * @param startCol
     * @param cell
     */
    void paintLine(Graphics g, SheetModel sheet, int startCol, CellAddress cell){
        g.setColor(Color.BLACK);
        int startIndex = Math.max(cell.getStart() - 1  , this.getMinIndex());
        int endIndex = Math.min(cell.getEnd() - 1, this.getMaxIndex());
        // The column goes through getScaledSize before it is used as the mark's x. Level -100
        // marks every row that has a RowInfo; a cell of 1–5 in a range of 0–3 covers rows 0 to 3.
        startCol = this.getScaledSize(startCol + 1);
        this.paintRange(g, sheet, startCol, startIndex, endIndex, -100);
    }

    /**
     * 구간의 행이 숨겨져 있는지 확인한다.
     * @param startindex
     * @param endindex
     * @return
     */
    boolean isHit(SheetModel sheet, int startindex, int endindex){
        // 왼쪽에있는 행의 숨김상태를 확인
        if(view.isReversedLayout()) {
            // In the reversed layout the row before the range is checked, otherwise the row after
            // it; if that row is collapsed, the range counts as hit.
            RowInfo row = sheet.getRowInfo(startindex - 1);
            if(row != null && row.isCollapsed()) {
                return true;
            }
        } else {
            // 이건, Right Layout
            RowInfo row = sheet.getRowInfo(endindex + 1);
            if(row != null && row.isCollapsed()) {
                return true;
            }
        }

        int count = (endindex - startindex + 1);
        int total_hidden = 0;

        // 전체가 숨김 상태인지를 확인
        for(int i = startindex; i <= endindex; i++) {
            RowInfo row =sheet.getRowInfo(i);
            if(row != null && row.isHidden()) {
                total_hidden++;
            }
        }
        // The range is hit only when every row has a hidden RowInfo. A row without one counts as
        // shown, and an empty range (end below start) never qualifies; for example, rows 4–6 all
        // hidden give 3 == 3.
        if (total_hidden != 0 && count == total_hidden) {
            return true;
        }

        return false;
    }
}
