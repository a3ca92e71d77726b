/*
 * Callback receiving a CustomHorizontalScrollView's new and previous scroll positions.
 */
package br.com.alsavel.android.commons.ui;

public interface HorizontalScrollViewListener {
	void onScrollChanged(CustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
