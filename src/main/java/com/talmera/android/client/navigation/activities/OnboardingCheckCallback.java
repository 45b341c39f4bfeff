/*
 * Handles the onboarding request. A response with onboarding data in state 2 sets the onboarded
 * preference; any other state leaves it untouched.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.androidsdk.model.SingleUserOnboardingResponse;
import com.talmera.androidsdk.model.UserOnboarding;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Checks the user's onboarding state on the server when the main screen starts; a finished
 * onboarding (state 2) is stored, so later launches skip it.
 */
class OnboardingCheckCallback extends RetryingRequestListener<SingleUserOnboardingResponse> {

    final MainBeatsActivity activity;

    OnboardingCheckCallback(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(SingleUserOnboardingResponse response) {
        UserOnboarding onboarding = response.getData();
        // Null data is treated like an unfinished onboarding; nothing here ever sets the
        // preference back to false.
        if (onboarding != null && onboarding.getState() == 2) {
            PreferencesStore.setOnboarded(true);
        }
    }
}
