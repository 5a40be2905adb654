package com.tf.cvcalc.view;

import com.tf.cvcalc.ctrl.input.InputState;
import com.tf.cvcalc.doc.CellRange;

/**
 * Sends each navigation key to a handler chosen on every call, and sets the sheet view's
 * navigation mode before the handler runs.
 */
public class EditActionDispatcher implements SelectionActions {
    private SheetView2 view = null ;
    private CellCursorController defaultHandler = null ;
    private CellNavigator alternateHandler = null;
    
    public EditActionDispatcher(SheetView2 aView){
        this.view = aView ;
        defaultHandler = new CellCursorController(aView);
        alternateHandler = new CellNavigator(aView);
    }
    
    /**
     * Outside editing, or while editing is suspended, the cursor controller handles keys. While
     * editing in pointing mode, the navigator handles them. While editing without pointing, null
     * is returned and keys stay with the editor.
     */
    SelectionActions selectHandler(){
        if(InputState.isEditing() && !InputState.isSuspended()){
            if(InputState.isPointing()){
                // The origin is refreshed on each call so that moves start from the pointer's
                // current position.
                alternateHandler.setOrigin(view.getActiveSheet().getPointer().getPosition());
                return alternateHandler;
            }
            // On null, every action below does nothing and leaves the navigation mode unchanged.
            return null;
        }
        return defaultHandler;
    }
    
    public void moveUp() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            // The mode is set before the handler runs so that the handler sees it.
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
    
    /**
     * Plain single-step moves use mode 1; every extend, page, block and row or sheet start/end
     * action uses mode 2.
     */
    public void extendUp(CellRange oldRange) {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendUp(oldRange); 
        }
    }
    
    public void extendDown(CellRange oldRange) {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendDown(oldRange); 
        }
    }
    
    public void pageUp() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.pageUp(); 
        }
    }
    
    public void pageDown() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.pageDown(); 
        }
    }
    
    public void pageLeft() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.pageLeft(); 
        }
    }

    public void pageRight() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.pageRight(); 
        }
    }
    
    
    public void moveToRowStart() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToRowStart(); 
        }
    }
    
    public void moveToRowEnd() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToRowEnd(); 
        }
    }
    
    public void moveToSheetStart() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToSheetStart(); 
        }
    }
    
    public void moveToSheetEnd() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToSheetEnd(); 
        }
    }
    
    public void moveToBlockTop() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToBlockTop(); 
        }
    }
    
    public void moveToBlockBottom() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToBlockBottom(); 
        }
    }
    
    public void moveToBlockLeft() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToBlockLeft(); 
        }
    }

    public void extendLeft(CellRange oldRange) {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendLeft(oldRange); 
        }
    }

    public void extendRight(CellRange oldRange) {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendRight(oldRange); 
        }
    }

    public void moveToBlockRight() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.moveToBlockRight(); 
        }
    }

    public void extendPageUp() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendPageUp(); 
        }
    }

    public void extendPageDown() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendPageDown(); 
        }
    }

    public void extendPageLeft() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendPageLeft(); 
        }
    }

    public void extendPageRight() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendPageRight(); 
        }
    }

    public void extendToRowStart() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendToRowStart(); 
        }
    }

    public void extendToRowEnd() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendToRowEnd(); 
        }
    }

    public void extendToSheetStart() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendToSheetStart(); 
        }
    }

    public void extendToSheetEnd() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendToSheetEnd(); 
        }
    }

    public void extendToBlockTop() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendToBlockTop(); 
        }
    }

    public void extendToBlockBottom() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendToBlockBottom(); 
        }
    }

    public void extendToBlockLeft() {
        SelectionActions handler = selectHandler();
        if(handler!= null){
            this.view.getActiveSheetView().setNavigationMode(2);
            handler.extendToBlockLeft(); 
        }
    }

}
