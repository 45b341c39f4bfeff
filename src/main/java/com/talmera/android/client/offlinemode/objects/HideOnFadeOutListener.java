package com.talmera.android.client.offlinemode.objects;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the status view once its fade-out animation finishes, using INVISIBLE so the view keeps
 * its layout space. The view's visibility checks then treat it as hidden and fade it in again on
 * the next state 0 or 1.
 */
class HideOnFadeOutListener implements Animation.AnimationListener {
    final DownloadStatusImageView downloadStatusImageView;

    HideOnFadeOutListener(DownloadStatusImageView downloadStatusImageView) {
        this.downloadStatusImageView = downloadStatusImageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        downloadStatusImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
