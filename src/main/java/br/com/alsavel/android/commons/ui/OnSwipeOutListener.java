/*
 * Callback with one method for swiping out at the start and one at the end.
 */
package br.com.alsavel.android.commons.ui;

public interface OnSwipeOutListener {
	void onSwipeOutAtStart();
	void onSwipeOutAtEnd();
}
