package com.tf.cvcalc.view;

import javax.swing.Action;

import com.tf.cvcalc.doc.SelectionManipulator;
import com.tf.cvcalc.view.action.MoveDownAction;
import com.tf.cvcalc.view.action.MoveDownChunkAction;
import com.tf.cvcalc.view.action.MoveLeftAction;
import com.tf.cvcalc.view.action.MoveLeftChunkAction;
import com.tf.cvcalc.view.action.MovePageDownAction;
import com.tf.cvcalc.view.action.MovePageUpAction;
import com.tf.cvcalc.view.action.MoveRightAction;
import com.tf.cvcalc.view.action.MoveRightChunkAction;
import com.tf.cvcalc.view.action.MoveToHorHomeAction;
import com.tf.cvcalc.view.action.MoveToHorVerHomeAction;
import com.tf.cvcalc.view.action.MoveToLastRowColAction;
import com.tf.cvcalc.view.action.MoveUpAction;
import com.tf.cvcalc.view.action.MoveUpChunkAction;
import com.tf.cvcalc.view.action.SelectAllAction;
import com.tf.cvcalc.view.action.SpreadDownAction;
import com.tf.cvcalc.view.action.SpreadDownChunkAction;
import com.tf.cvcalc.view.action.SpreadLeftAction;
import com.tf.cvcalc.view.action.SpreadLeftChunkAction;
import com.tf.cvcalc.view.action.SpreadPageDownAction;
import com.tf.cvcalc.view.action.SpreadPageUpAction;
import com.tf.cvcalc.view.action.SpreadRightAction;
import com.tf.cvcalc.view.action.SpreadRightChunkAction;
import com.tf.cvcalc.view.action.SpreadToHorHomeAction;
import com.tf.cvcalc.view.action.SpreadToHorVerHomeAction;
import com.tf.cvcalc.view.action.SpreadToLastRowColAction;
import com.tf.cvcalc.view.action.SpreadUpAction;
import com.tf.cvcalc.view.action.SpreadUpChunkAction;

/**
 * Defines the selection movement actions and the selection operations
 * they call. "Move" actions move the selection, "Spread" actions extend it.
 */
public interface SelectionActions extends SelectionManipulator {

    /**
     * Like every field of an interface, this constant and each action below are implicitly public,
     * static and final.
     */
    public static final String SELECTION_MANIPULATION_NAME = "SelectionManipulationImpl";

	// -------- Up, Down, Left, Right --------
	
	public static final Action MOVE_UP = new MoveUpAction("MoveUp");
	
	/**
	 * Each action is created once, when the interface is first initialized. Every user shares that
	 * single instance, so a change to it, such as enabling it, reaches all of them.
	 */
	public static final Action MOVE_LEFT = new MoveLeftAction("MoveLeft");
	
	public static final Action MOVE_DOWN = new MoveDownAction("MoveDown");
	
	public static final Action MOVE_RIGHT = new MoveRightAction("MoveRight");
	
	// -------- Up, Down, Left, Right --------
	
	// -------- Page Up, Page Down --------
	
	public static final Action MOVE_PAGE_UP = new MovePageUpAction("MovePageUp");
	
	/**
	 * Each action is named after its constant in camel case without underscores; for example,
	 * MOVE_PAGE_DOWN is named "MovePageDown".
	 */
	public static final Action MOVE_PAGE_DOWN = new MovePageDownAction("MovePageDown");		
	
	// -------- Page Up, Page Down --------
	
	// -------- Home, End --------
	
	public static final Action MOVE_TO_HOR_HOME = new MoveToHorHomeAction("MoveToHorHome");
	
	public static final Action MOVE_TO_HOR_VER_HOME = new MoveToHorVerHomeAction("MoveToHorVerHome");
	
	/**
	 * Each Move action has a Spread action with the same suffix, declared in the same order within
	 * its group.
	 */
	public static final Action MOVE_TO_LAST_ROW_COL = new MoveToLastRowColAction("MoveToLastRowCol");	
	
	// -------- Home, End --------	
	
	// -------- CTRL Up, Down, Left, Right --------
	
	public static final Action MOVE_UP_CHUNK = new MoveUpChunkAction("MoveUpChunk");
	
	public static final Action MOVE_LEFT_CHUNK = new MoveLeftChunkAction("MoveLeftChunk");	
	
	public static final Action MOVE_DOWN_CHUNK = new MoveDownChunkAction("MoveDownChunk");
	
	public static final Action MOVE_RIGHT_CHUNK = new MoveRightChunkAction("MoveRightChunk");	
	
	// -------- CTRL Up, Down, Left, Right --------	
	
	// -------- SHIFT ARROW IMPLEMENTATION --------	
	
	public static final Action SPREAD_UP = new SpreadUpAction("SpreadUp");
	
	/**
	 * Spread actions extend the selection where the matching Move action moves it, as the
	 * interface description states.
	 */
	public static final Action SPREAD_LEFT = new SpreadLeftAction("SpreadLeft");
	
	public static final Action SPREAD_DOWN = new SpreadDownAction("SpreadDown");
	
	public static final Action SPREAD_RIGHT = new SpreadRightAction("SpreadRight");
	
	// -------- SHIFT ARROW IMPLEMENTATION --------	
	
	// -------- SHIFT PAGE UP PAGE DOWN IMPLEMENTATION --------	
	
	public static final Action SPREAD_PAGE_UP = new SpreadPageUpAction("SpreadPageUp");
	
	public static final Action SPREAD_PAGE_DOWN = new SpreadPageDownAction("SpreadPageDown");
	
	// -------- SHIFT PAGE UP PAGE DOWN IMPLEMENTATION --------	
	
	// -------- SHIFT HOME and SHIFT END IMPLEMENTATION --------	
	
	public static final Action SPREAD_TO_HOR_HOME = new SpreadToHorHomeAction("SpreadToHorHome");
	
	public static final Action SPREAD_TO_HOR_VER_HOME = new SpreadToHorVerHomeAction("SpreadToHorVerHome");
	
	/**
	 * SPREAD_TO_LAST_ROW_COL pairs with MOVE_TO_LAST_ROW_COL. A new Move action should get a
	 * Spread counterpart named the same way.
	 */
	public static final Action SPREAD_TO_LAST_ROW_COL = new SpreadToLastRowColAction("SpreadToLastRowCol");
	
	// -------- SHIFT HOME and SHIFT END IMPLEMENTATION --------	
	
	// -------- CTRL SHIFT Up, Down, Left, Right --------
	
	public static final Action SPREAD_UP_CHUNK = new SpreadUpChunkAction("SpreadUpChunk");
	
	public static final Action SPREAD_LEFT_CHUNK = new SpreadLeftChunkAction("SpreadLeftChunk");	
	
	public static final Action SPREAD_DOWN_CHUNK = new SpreadDownChunkAction("SpreadDownChunk");
	
	/**
	 * SELECT_ALL, declared next, is the only action without a Move and Spread pair.
	 */
	public static final Action SPREAD_RIGHT_CHUNK = new SpreadRightChunkAction("SpreadRightChunk");
	
	// -------- CTRL SHIFT Up, Down, Left, Right --------	
	
	public static final Action SELECT_ALL = new SelectAllAction("SelectAll");
	
    /**
     * Moves the selection up.
     */
    void moveUp();

    /**
     * Moves the selection left.
     */
    void moveLeft();
    
    /**
     * Moves the selection down.
     */
    void moveDown();
    
    /**
     * Moves the selection right.
     */    
    void moveRight();
    
    /**
     * Moves the selection one page up.
     */    
    void movePageUp();
    
    /**
     * Moves the selection one page down.
     */    
    void movePageDown();
    
    /**
     * Moves the selection to the horizontal home position.
     */    
    void moveToHorHome();
    
    /**
     * Moves the selection to the horizontal and vertical home position.
     */       
    void moveToHorVerHome();
    
    /**
     * Moves the selection to the last row and column.
     */    
    void moveToLastRowCol();
    
    /**
     * Moves the selection up by a chunk.
     */    
    void moveUpChunk();
    
    /**
     * Moves the selection left by a chunk.
     */    
    void moveLeftChunk();
    
    /**
     * Moves the selection down by a chunk.
     */    
    void moveDownChunk();
    
    /**
     * Moves the selection right by a chunk.
     */    
    void moveRightChunk();    
    
    /**
     * Extends the selection up.
     */    
    void spreadUp();
    
    /**
     * Extends the selection left.
     */    
    void spreadLeft();
    
    /**
     * Extends the selection down.
     */    
    void spreadDown();
    
    /**
     * Extends the selection right.
     */    
    void spreadRight();
    
    /**
     * Extends the selection one page up.
     */    
    void spreadPageUp();
    
    /**
     * Extends the selection one page down.
     */    
    void spreadPageDown();
    
    /**
     * Extends the selection to the horizontal home position.
     */    
    void spreadToHorHome();
    
    /**
     * Extends the selection to the horizontal and vertical home position.
     */    
    void spreadToHorVerHome();
    
    /**
     * Extends the selection to the last row and column.
     */    
    void spreadToLastRowCol();
    
    /**
     * Extends the selection up by a chunk.
     */   
    void spreadUpChunk();
    
    /**
     * Extends the selection left by a chunk.
     */       
    void spreadLeftChunk();
    
    /**
     * Extends the selection down by a chunk.
     */       
    void spreadDownChunk();
    
    /**
     * Extends the selection right by a chunk.
     */       
    void spreadRightChunk();
    
    /**
     * Selects all cells.
     */       
    void selectAll();

    /**
     * Moves the active cell to the next cell right inside the selection (Tab).
     */
    void moveSelectionCellRight();

    /**
     * Moves the active cell to the next cell down inside the selection (Enter).
     */
    void moveSelectionCellDown();

    /**
     * Moves the active cell to the previous cell left inside the selection (Shift+Tab).
     */
    void moveSelectionCellLeft();

    /**
     * Moves the active cell to the previous cell up inside the selection (Shift+Enter).
     */
    void moveSelectionCellUp();
}
