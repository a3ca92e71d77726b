/*
 * Forwards every vertical scroll change of this scroll view to one listener, which can be set,
 * replaced or cleared at any time.
 */
package br.com.alsavel.android.commons.ui;

import android.content.Context;
import android.widget.ScrollView;

/**
 * ScrollView que informa cada mudança de rolagem ao seu ScrollViewListener.
 */
public class CustomScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	public CustomScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass handles the change first, and the listener is called only afterwards, and
		// only when one is set.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
