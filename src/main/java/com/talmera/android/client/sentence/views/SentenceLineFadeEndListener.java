package com.talmera.android.client.sentence.views;

import android.animation.Animator;

/**
 * Tells the line's fade listener when the background fade starts and when it ends.
 */
class SentenceLineFadeEndListener implements Animator.AnimatorListener {
	final SentenceLineLayout lineView;

	SentenceLineFadeEndListener(SentenceLineLayout lineView) {
		this.lineView = lineView;
	}

	@Override
	public void onAnimationStart(Animator animation) {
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

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
