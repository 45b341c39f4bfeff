/*
 * Feeds each value of a running ValueAnimator into CircularProgressBar.setProgress, which
 * recomputes and redraws the arc's sweep.
 */
package com.talmera.android.client.player.views;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final CircularProgressBar progressView;

	ProgressUpdateListener(CircularProgressBar progressView) {
		this.progressView = progressView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float)animation.getAnimatedValue();
		
		// setProgress drops the value while the user is dragging the bar.
		progressView.setProgress(value);
	}

}
