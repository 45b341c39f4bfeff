package com.talmera.android.client.download.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.talmera.android.client.R;

/**
 * Custom view that describes a progress bar that animates over a longer period of time.
 * 
 */
public class DownloadProgressBar extends RelativeLayout {

	// This view will animate over the progress bar as it is loading
	private View progressOverlay;

	// Rotating view, animated while shown by showSpinner()
	private View spinner;

	// Width of this view
	private int barWidth;

	/**
	 * Passes a null attribute set so both constructors share child creation.
	 */
	public DownloadProgressBar(Context context) {
		this(context, null);
	}

	public DownloadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		createChildViews();
	}

	private void createChildViews() {
		// Make progress bar background
		View background = new View(getContext());
		background.setBackgroundResource(R.drawable.dl_progress);
		// Order matters: children are stacked in the order added, so the overlay added last covers
		// the background and spinner.
		addView(background);

		// Make spinner (rotating progress bar)
		spinner = new View(getContext());
		spinner.setBackgroundResource(R.drawable.dl_progress_paused);
		spinner.setVisibility(GONE);
		addView(spinner);

		// Make progress overlay
		progressOverlay = new View(getContext());
		progressOverlay.setBackgroundColor(getResources().getColor(
				R.color.gray_3));
		addView(progressOverlay, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public void setOverlayColor(int color) {
		progressOverlay.setBackgroundColor(color);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Need to get the width of this layout in order to calculate tween
		// offset correctly
		if (getWidth() != 0) {
			barWidth = getWidth();
		}
	}

	public void setProgress(float progress) {
		// Only the hidden case calls hideSpinner, which then does nothing; a visible spinner stays
		// on.
		if (spinner.getVisibility() != VISIBLE) {
			hideSpinner();
		}

		// Only the top is clamped; with a width of 400, 0.25 moves the overlay right by 100 px and
		// 1.5 by 400 px.
		if (progress > 1f) {
			progress = 1f;
		}

		// The overlay slides right, uncovering the bar; barWidth is 0 before the first layout, so
		// early updates leave it at 0.
		float xOffset = barWidth * progress;
		progressOverlay.setX(xOffset);
	}

	public void resetProgress() {
		progressOverlay.setX(0);
	}

	public void hideSpinner() {
		if (spinner.getVisibility() != GONE) {
			spinner.clearAnimation();
			spinner.setVisibility(GONE);
		}
	}

	public void showSpinner() {
		// Makes the whole bar visible too, in case it was hidden.
		setVisibility(VISIBLE);

		Animation progress = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_download_bar);

		spinner.setVisibility(VISIBLE);
		spinner.startAnimation(progress);
	}

}
