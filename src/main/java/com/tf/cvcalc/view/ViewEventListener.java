package com.tf.cvcalc.view;

/**
 * View Event를 받기 위한 리스너 인터페이스
 * 
 */
public interface ViewEventListener {
	/**
	 * Receives each ViewEvent delivered to this listener.
	 */
	public void handleEvent(ViewEvent e);
}
