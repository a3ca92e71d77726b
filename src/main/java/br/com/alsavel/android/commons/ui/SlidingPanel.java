/*
 * Animates a LinearLayout panel open and closed vertically. toggle flips isOpen, slides the panel
 * in from its own height when opening or out by that height when closing, and notifies every
 * registered listener. The panel is set GONE once the closing animation ends. Opening with
 * auto-collapse on posts a close 5 s later, which toggles only if the panel is still open and
 * auto-collapse is still on. preventAutoColapse turns this off until startAutoColapseTimer turns
 * it on again.
 */
package br.com.alsavel.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Painel deslizante baseado em um LinearLayout, que abre e fecha
 * com animação vertical e pode se fechar sozinho após alguns segundos.
 */
public class SlidingPanel extends LinearLayout {

	private static final int EVENT_OPEN = 1;
	private static final int EVENT_CLOSE = 2;

	private int speed = 300;
	public boolean isOpen = false;
	private boolean autoColapse = true;

	ArrayList<OnStateChangeListener> stateListeners = new ArrayList<OnStateChangeListener>();

	public interface OnStateChangeListener {
		void onOpen(SlidingPanel panel);

		void onClose(SlidingPanel panel);
	}

	public SlidingPanel(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);

		TypedArray styledAttrs = ctxt.obtainStyledAttributes(attrs, new int[] { 0, 1 }, 0, 0);

		// speed becomes the duration of every toggle animation, 300 ms when the attribute is
		// absent.
		speed = styledAttrs.getInt(0, 300);

		styledAttrs.recycle();
	}

	public void toggle() {
		isOpen = !isOpen;

		Animation anim;
		if (isOpen) {
			setVisibility(View.VISIBLE);
			anim = new TranslateAnimation(0.0f, 0.0f, getHeight(), 0.0f);

			if (autoColapse) {
				// Each opening restarts the close 5 s later.
				startAutoColapseTimer();
			}

			fireStateChangeEvent(EVENT_OPEN);
		} else {
			anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) getHeight());
			anim.setAnimationListener(collapseListener);

			fireStateChangeEvent(EVENT_CLOSE);
		}

		anim.setDuration(speed);
		anim.setInterpolator(new AccelerateInterpolator(1.0f));
		startAnimation(anim);
	}

	private Runnable closePanel = new Runnable() {
		@Override
		public void run() {
			Log.d("SlidingPanel", "closePanel");
			if (isOpen && autoColapse) {
				isOpen = true;
				toggle();
			}
		}
	};

	public void startAutoColapseTimer() {
		autoColapse = true;
		// Removing the pending close before posting leaves at most one close scheduled from here,
		// so a stale timer cannot shut the panel early.
		SlidingPanel.this.removeCallbacks(closePanel);
		SlidingPanel.this.postDelayed(closePanel, 5 * 1000); // 5s
	}

	public void preventAutoColapse() {
		autoColapse = false;
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		// Despite the set name, listeners accumulate; adding the same one twice delivers each
		// event twice.
		stateListeners.add(listener);
	}

	private void fireStateChangeEvent(int event) {
		for (OnStateChangeListener listener : stateListeners) {
			switch (event) {
			case EVENT_OPEN:
				listener.onOpen(this);
				break;
			case EVENT_CLOSE:
				listener.onClose(this);
				break;
			}
		}
	}

	Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	};
}
