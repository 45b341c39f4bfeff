/*
 * Leaves the start screen and begins onboarding. It records a retrigger event only when the
 * fragment is a relaunch. It then hides the start background, picture icon and border, removes the
 * profile click handler, shows the profile image, starts onboarding on the fragment's view, tracks
 * stage one and enters the genre stage.
 */
package com.talmera.android.client.onboarding.flow;

import android.view.View;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.androidsdk.toolbox.core.models.event.Event;

class RetriggerClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    RetriggerClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.relaunch) {
            final Event event = new Event(Event.EventType.ONBOARDING_RETRIGGER, Event.TargetType.NONE, null, null);
            EventTracker.getInstance().recordEvent(event);
        }

        fragment.startBackground.setVisibility(View.GONE);
        fragment.profileWrapper.setOnClickListener(null);
        fragment.choosePictureIcon.setVisibility(View.GONE);
        fragment.profileBorder.setVisibility(View.GONE);
        fragment.profileImage.setVisibility(View.VISIBLE);
        fragment.startOnboarding(fragment.getView());

        fragment.trackStageOne();
        // The state is set last, so startOnboarding and trackStageOne still see the previous
        // state.
        fragment.state = OnboardingState.GENRE;
    }
}
