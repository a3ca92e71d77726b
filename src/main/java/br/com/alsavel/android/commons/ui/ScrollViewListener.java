/*
 * Callback receiving a CustomScrollView's new and previous scroll positions.
 */
package br.com.alsavel.android.commons.ui;

public interface ScrollViewListener {
	void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
}
