/*
 * Routes each selection keyboard command to one of two handlers, chosen on every call from the
 * global InputState. Outside editing, or while editing is suspended, the CellCursorController gets
 * the command; while editing in pointing mode, the CellNavigator gets it after being linked to
 * that controller; while editing without pointing, the command is dropped. Before delegating, each
 * method sets the active sheet view's navigation mode: 1 for the four single-step arrow moves
 * (moveUp, moveDown, moveLeft, moveRight) and 2 for every other command. Both handlers are built
 * once in the constructor and share the given BookView.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.ctrl.input.InputState;

/**
 * Implements SelectionActions itself, so callers treat it like a handler while it only forwards
 * each call to the handler picked at that moment.
 */
public class EditActionDispatcher implements SelectionActions {
    /**
     * Used only to reach the active sheet view whose navigation mode is set before each delegated
     * command.
     */
    private BookView view = null ;
    /**
     * Handles commands whenever no cell is being edited, or editing is suspended.
     */
    private CellCursorController defaultHandler = null ;
    /**
     * Handles commands only while editing in pointing mode, and is re-linked to the cursor
     * controller each time it is chosen.
     */
    private CellNavigator alternateHandler = null;
    
    /**
     * Both handlers are created here and kept for the dispatcher's lifetime; no later call
     * replaces them.
     */
    public EditActionDispatcher(BookView aView){
        this.view = aView ;
        defaultHandler = new CellCursorController(aView);
        alternateHandler = new CellNavigator(aView);
    }
    
    /**
     * Returns the handler for the current input state, or null to signal that the command must be
     * ignored.
     */
    SelectionActions selectHandler(){
        // Suspended editing counts as not editing, so the cursor controller takes the command as
        // usual.
        if(InputState.isEditing() && !InputState.isSuspended()){
            if(InputState.isPointing()){
                // The navigator asks the cursor controller where each move lands.
                alternateHandler.setDocHandler(defaultHandler);
                // The link is set again on every pointing call, so the navigator works with this
                // dispatcher's controller each time.
                return alternateHandler;
            }
            // Editing without pointing returns null; the caller then skips both the mode change
            // and the command.
            return null;
        }
        return defaultHandler;
    }
    
    public void moveUp() {
        // Every public method follows this same pattern: pick a handler, set the mode, then
        // delegate.
        SelectionActions handler = selectHandler();
        if(handler!= null){
            // Mode 1 is set before delegating so the handler already sees it while moving; with no
            // handler the mode stays unchanged.
            this.view.getActiveSheetView().setNavigationMode(1);
            handler.moveUp(); 
        }
    }

    public void moveDown() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(1);
            handler.moveDown(); 
        }
    }

    public void moveLeft() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(1);
            handler.moveLeft(); 
        }
    }

    public void moveRight() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(1);
            handler.moveRight(); 
        }
    }
    
    public void spreadUp() {
        // From this method on, every command sets mode 2 instead of 1, including spreads, page
        // moves, chunk moves and selectAll.
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadUp(); 
        }
    }
    
    public void spreadDown() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadDown(); 
        }
    }
    
    public void movePageUp() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.movePageUp(); 
        }
    }
    
    public void movePageDown() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.movePageDown(); 
        }
    }
    
    public void moveSelectionCellLeft() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveSelectionCellLeft(); 
        }
    }

    public void moveSelectionCellRight() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveSelectionCellRight(); 
        }
    }
    
    
    public void moveToHorHome() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToHorHome(); 
        }
    }
    
    public void selectAll() {
        // selectAll is routed like the moves, so while editing without pointing it is dropped too.
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.selectAll(); 
        }
    }
    
    public void moveToHorVerHome() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToHorVerHome(); 
        }
    }
    
    public void moveToLastRowCol() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToLastRowCol(); 
        }
    }
    
    public void moveUpChunk() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveUpChunk(); 
        }
    }
    
    public void moveDownChunk() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveDownChunk(); 
        }
    }
    
    public void moveLeftChunk() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveLeftChunk(); 
        }
    }

    public void spreadLeft() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadLeft(); 
        }
    }

    public void spreadRight() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadRight(); 
        }
    }

    public void moveRightChunk() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveRightChunk(); 
        }
    }

    public void spreadPageUp() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadPageUp(); 
        }
    }

    public void spreadPageDown() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadPageDown(); 
        }
    }

    public void moveSelectionCellUp() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveSelectionCellUp(); 
        }
    }

    public void moveSelectionCellDown() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveSelectionCellDown(); 
        }
    }

    public void spreadToHorHome() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadToHorHome(); 
        }
    }

    public void spreadRightChunk() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadRightChunk(); 
        }
    }

    public void spreadToHorVerHome() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadToHorVerHome(); 
        }
    }

    public void spreadToLastRowCol() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadToLastRowCol(); 
        }
    }

    public void spreadUpChunk() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadUpChunk(); 
        }
    }

    public void spreadDownChunk() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadDownChunk(); 
        }
    }

    public void spreadLeftChunk() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.spreadLeftChunk(); 
        }
    }

}
