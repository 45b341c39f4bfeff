/*
 * Handles the server's answer on whether the signed-in user finished onboarding, and steers the
 * login activity from it. A response whose state is 2 records onboarding in the preferences store
 * and asks the activity to redirect with no URI. Any other state, or a failed request, makes the
 * activity launch onboarding. A response with no data leaves the activity untouched.
 */
package com.talmera.android.client.login.activities;

import android.net.Uri;
import android.util.Log;

import com.talmera.androidsdk.model.SingleUserOnboardingResponse;
import com.talmera.androidsdk.model.UserOnboarding;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class OnboardingStatusHandler extends RetryingRequestListener<SingleUserOnboardingResponse> {
    final BaseLoginActivity activity;

    OnboardingStatusHandler(BaseLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(SingleUserOnboardingResponse userOnboardingResponse) {
        handleOnboardingResponse(userOnboardingResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException volleyError) {
        super.onRequestFailure(volleyError);

        Log.e(BaseLoginActivity.logTag, "Could not determine whether user completed onboarding. Starting it now.", volleyError);

        // A failed status check falls back to starting onboarding rather than stopping login, and
        // only after the parent class has handled the error.
        activity.launchOnboarding();
    }

    public void handleOnboardingResponse(SingleUserOnboardingResponse singleUserOnboardingResponse) {
        UserOnboarding userOnboarding = singleUserOnboardingResponse.getData();
        if (userOnboarding != null) {
            int state = userOnboarding.getState();
            // state 2: onboarding completed
            if (state == 2) {
                Log.i(BaseLoginActivity.logTag, "Server reports that user has onboarded.");
                PreferencesStore.setOnboarded(true);

                activity.onRedirect((Uri) null);
            }
            else {
                Log.i(BaseLoginActivity.logTag, "Server reports onboarding status " + state);
                activity.launchOnboarding();
            }
        }
    }
}
