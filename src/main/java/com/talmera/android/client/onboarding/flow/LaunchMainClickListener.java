/*
 * Click handler that starts MainBeatsActivity and then finishes the current activity, so pressing
 * back from the new screen does not return here.
 */
package com.talmera.android.client.onboarding.flow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;

class LaunchMainClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    LaunchMainClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The activity is read once and used for both the intent and finish(), so getActivity()
        // must not be null when this is clicked.
        final Activity activity = fragment.getActivity();
        activity.startActivity(new Intent(activity, MainBeatsActivity.class));
        activity.finish();
    }
}
