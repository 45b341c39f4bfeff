/*
 * Forwards the start and end of an Animator on the line to the line's fadeListener, the
 * property-animation counterpart of the alpha listener.
 */
package com.talmera.android.client.sentence.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the line's fade listener when the background fade starts and when it ends.
 */
class SentenceLineFadeEndListener extends AnimatorListenerAdapter {
	final SentenceLineLayout lineView;

	SentenceLineFadeEndListener(SentenceLineLayout lineView) {
		this.lineView = lineView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Read at each event, so a listener set or cleared during the animation takes effect at
		// once.
		if (lineView.fadeListener != null) {
			lineView.fadeListener.onFadeStart();
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (lineView.fadeListener != null) {
			lineView.fadeListener.onFadeEnd();
		}
	}
}
