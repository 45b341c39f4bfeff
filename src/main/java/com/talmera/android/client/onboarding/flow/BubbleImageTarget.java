/*
 * Picasso target that places a loaded bitmap into the onboarding fragment's bubbles view under the
 * key fixed at construction. The failure and prepare callbacks do nothing, so a failed download
 * leaves that bubble without an image.
 */
package com.talmera.android.client.onboarding.flow;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

/**
 * Puts a downloaded bitmap into the bubble whose key was given.
 */
class BubbleImageTarget implements Target {

    final OnboardingFragment fragment;

    public BubbleImageTarget(final OnboardingFragment fragment, final String imageKey) {
        this.fragment = fragment;
        this.imageKey = imageKey;
    }

    /**
     * Fixed for the target's lifetime, so each bubble image request needs its own target instance.
     */
    private final String imageKey;

    @Override
    public void onBitmapFailed(final Drawable placeHolder) {
    }

    @Override
    public void onBitmapLoaded(final Bitmap loadedImage, final LoadedFrom robotoCondensed) {
        fragment.bubblesView.setBubbleImage(loadedImage, imageKey);
    }

    @Override
    public void onPrepareLoad(final Drawable errorDrawable) {
    }
}
