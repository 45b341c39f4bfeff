package com.talmera.android.client.sentence.views;

import android.view.animation.Animation;

/**
 * Tells the line's fade listener when the alpha fade starts and when it ends.
 */
class SentenceLineAlphaEndListener implements Animation.AnimationListener {
	final SentenceLineLayout lineView;

	SentenceLineAlphaEndListener(SentenceLineLayout lineView) {
		this.lineView = lineView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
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

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
