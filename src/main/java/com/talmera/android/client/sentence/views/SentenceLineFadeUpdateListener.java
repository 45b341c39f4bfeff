/*
 * Turns each integer value of a ValueAnimator into the alpha of a SentenceLineLayout background,
 * as in the 255-to-0 fade started by animateBackgroundAlpha.
 */
package com.talmera.android.client.sentence.views;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

class SentenceLineFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SentenceLineLayout lineView;
	
	SentenceLineFadeUpdateListener(SentenceLineLayout lineView) {
		this.lineView = lineView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast needs an integer animator such as ValueAnimator.ofInt; a null background
		// matches neither check and is left alone.
		int alpha = (Integer) animation.getAnimatedValue(); 
		if (lineView.getBackground() instanceof ColorDrawable) {
			((ColorDrawable)lineView.getBackground()).setAlpha(alpha);
		} else 
			if(lineView.getBackground() instanceof Drawable) {
				lineView.getBackground().setAlpha(alpha);
			}
	}
	
	
}
