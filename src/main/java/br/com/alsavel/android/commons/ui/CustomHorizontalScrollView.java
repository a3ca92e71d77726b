/*
 * Forwards every scroll change of this horizontal scroll view to one listener, which can be set,
 * replaced or cleared at any time.
 */
package br.com.alsavel.android.commons.ui;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView que informa cada mudança de rolagem ao seu HorizontalScrollViewListener.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	private HorizontalScrollViewListener scrollViewListener = null;

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(HorizontalScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Null until a listener is set, or after null is passed; scrolling then works with no
		// callback.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
