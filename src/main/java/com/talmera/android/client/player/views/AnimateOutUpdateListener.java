/*
 * Animates CircularProgressBar's arc so its end stays at 270 degrees while its start and sweep
 * both follow the animated value.
 */
package com.talmera.android.client.player.views;

import android.animation.ValueAnimator;

class AnimateOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final CircularProgressBar progressView;

	AnimateOutUpdateListener(CircularProgressBar progressView) {
		this.progressView = progressView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float)animation.getAnimatedValue();
		
		// At 0.25 the start is 180 and the sweep is 90; near zero, the start returns to 270.
		progressView.startAngle = (int)(270-progressView.progressToAngle(value));
		progressView.setProgress(value);
		if (value <= 0.01) {
			progressView.startAngle = 270;
		}
	}

}
