package com.tf.cvcalc.view;

import java.awt.event.MouseEvent;

/**
 * Holds the state of one mouse drag: whether it is in progress, a copy of the selection, a mode
 * byte, the last mouse event, an extending flag and the origin coordinates.
 */
public class DragState {
    /**
     * 마우스 드래그 식별
     */
    private boolean dragging = false;

    /**
     * 드래그 중인 선택 영역의 복사본
     */
    private com.tf.cvcalc.doc.SelectionModel selection = null;
    private byte mode = 0;

    // drag 데이터 관련 변수들
    private MouseEvent mouseEvent;
    private boolean extending = false;
    private int originX;
    private int originY;

    /**
     * @return the dragging
     */
    public boolean getDragging() {
        return dragging;
    }

    /**
     * @param dragging
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public final com.tf.cvcalc.doc.CellRange getRange() {
        // Returns a clone, so callers may change the range without touching the stored selection.
        // Returns null while no selection is set.
        return selection == null ? null : (com.tf.cvcalc.doc.CellRange) selection.getActiveRange().clone();
    }

    public final int getRow() {
        // Throws NullPointerException while no selection has been set.
        return selection.getActiveRow();
    }

    public final int getColumn() {
        return selection.getActiveColumn();
    }

    public final com.tf.cvcalc.doc.SelectionModel getSelection() {
        // Returns the stored copy itself, not a new clone as getRange does.
        return selection;
    }

    public final void setSelection(com.tf.cvcalc.doc.SelectionModel r) {
        // Keeps the result of clone() rather than r itself. Passing null clears the selection.
        selection = r == null ? null : (com.tf.cvcalc.doc.SelectionModel) r.clone();
    }

    /**
     * 현재 선택된 영역을 식별
     * 
     * @return
     */
    public final byte getMode() {
        return mode;
    }

    /**
     * 선택 영역 식별자 설정
     * 
     * @param s
     */
    public final void setMode(byte s) {
        mode = s;
    }

    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }

    public void setMouseEvent(MouseEvent mouseEvent) {
        this.mouseEvent = mouseEvent;
    }

    /**
     * @return the extending
     */
    public boolean isExtending() {
        return extending;
    }

    /**
     * @param extending
     *            the extending to set
     */
    public void setExtending(boolean extending) {
        this.extending = extending;
    }

    /**
     * @return the originX
     */
    public int getOriginX() {
        return originX;
    }

    /**
     * @param originX
     *            the originX to set
     */
    public void setOriginX(int originX) {
        this.originX = originX;
    }

    /**
     * @return the originY
     */
    public int getOriginY() {
        return originY;
    }

    /**
     * @param originY
     *            the originY to set
     */
    public void setOriginY(int originY) {
        this.originY = originY;
    }

}
