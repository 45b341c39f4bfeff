/*
 * Gives the start and repeat callbacks empty bodies, so a subclass implements only onAnimationEnd.
 */
package com.talmera.android.client.common.listener;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that acts once the animation ends: its start and repeat do
 * nothing unless overridden.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
