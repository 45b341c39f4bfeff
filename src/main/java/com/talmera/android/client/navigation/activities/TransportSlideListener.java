/*
 * Animation listener that acts only at the end of the slide-in. It posts an enabled event on the
 * activity's event bus, so subscribers re-enable the controls once the animation has finished
 * rather than while it runs.
 */
package com.talmera.android.client.navigation.activities;

import android.view.animation.Animation;

import com.talmera.android.client.common.listener.AnimationEndListener;
import com.talmera.android.client.player.events.EnabledEvent;

/**
 * Once the player control bar has slid in, the player controls are told they are enabled again
 * (hiding the bar disables them).
 */
class TransportSlideListener extends AnimationEndListener {

    final MainBeatsActivity activity;

    TransportSlideListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.eventBus.post(new EnabledEvent(true));
    }
}
