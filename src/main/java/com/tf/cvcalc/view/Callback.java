package com.tf.cvcalc.view;

/**
 * Super simple interface for very specialized callback methods.
 */
public interface Callback {
	/**
	 * The single abstract method lets implementations be written as lambdas.
	 */
	public void handle(CursorFriend cf);
}
