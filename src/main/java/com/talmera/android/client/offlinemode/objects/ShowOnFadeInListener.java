package com.talmera.android.client.offlinemode.objects;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the status view to VISIBLE as soon as its fade-in starts, so the animation is actually
 * seen. The view stays INVISIBLE from init until this callback fires, and the end and repeat
 * callbacks do nothing.
 */
class ShowOnFadeInListener implements Animation.AnimationListener {
    final DownloadStatusImageView downloadStatusImageView;

    ShowOnFadeInListener(DownloadStatusImageView downloadStatusImageView) {
        this.downloadStatusImageView = downloadStatusImageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        downloadStatusImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
