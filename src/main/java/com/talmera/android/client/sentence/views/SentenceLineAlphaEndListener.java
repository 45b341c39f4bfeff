/*
 * Forwards the start and end of a view Animation on the line to the line's fadeListener.
 */
package com.talmera.android.client.sentence.views;

import android.view.animation.Animation;

import com.talmera.android.client.common.listener.AnimationEndListener;

/**
 * Tells the line's fade listener when the alpha fade starts and when it ends.
 */
class SentenceLineAlphaEndListener extends AnimationEndListener {
	final SentenceLineLayout lineView;

	SentenceLineAlphaEndListener(SentenceLineLayout lineView) {
		this.lineView = lineView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// fadeListener is optional and is read at each event, so with none set the events are
		// dropped.
		if (lineView.fadeListener != null) {
			lineView.fadeListener.onFadeStart();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (lineView.fadeListener != null) {
			lineView.fadeListener.onFadeEnd();
		}
	}
}
