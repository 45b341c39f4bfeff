package com.talmera.android.client.onboarding.flow;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.e.a.ae;
import com.e.a.ar;

/**
 * Puts a downloaded bitmap into the bubble whose key was given.
 */
class ImageLoadTarget implements ar {

    final OnboardingFragment fragment;

    public ImageLoadTarget(final OnboardingFragment fragment, final String imageKey) {
        this.fragment = fragment;
        this.imageKey = imageKey;
    }

    private final String imageKey;

    @Override
    public void a(final Drawable placeHolder) {
    }

    @Override
    public void a(final Bitmap loadedImage, final ae robotoCondensed) {
        fragment.bubblesView.setBubbleImage(loadedImage, imageKey);
    }

    @Override
    public void b(final Drawable errorDrawable) {
    }
}
