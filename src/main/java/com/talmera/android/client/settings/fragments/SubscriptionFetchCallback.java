/*
 * Handles the startup subscription request. On success with data, it caches active state, account
 * type, end time and the current client time in preferences, then passes the subscription to
 * updateForSubscription. A response with no data changes neither preferences nor the screen.
 * Failure only logs through the base class. Every path calls onRequestDone once, so the owner's
 * loader still hides once the email request has finished too.
 */
package com.talmera.android.client.settings.fragments;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.SingleSubscriptionResponse;
import com.talmera.androidsdk.model.Subscription;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class SubscriptionFetchCallback extends RetryingRequestListener {

    final AccountSettingsFragment owner;

    SubscriptionFetchCallback(AccountSettingsFragment accountSettingsFragment) {

        owner = accountSettingsFragment;

    }

    @Override
    public void onRequestSuccess(Object response) {
        SingleSubscriptionResponse subscriptionResponse = (SingleSubscriptionResponse) response;
        handleSubscriptionResponse(subscriptionResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        owner.onRequestDone();
    }

    public void handleSubscriptionResponse(SingleSubscriptionResponse subscriptionResponse) {

        AppLog.log(false, AccountSettingsFragment.TAG, "onRequestSuccess");

        Subscription subscription = subscriptionResponse.getData();

        // With null data, the placeholder subscribed state set in onCreateView stays on screen.
        if (subscription != null) {

            PreferencesStore.setAccountActive(subscription.isActive());
            PreferencesStore.setUserAccountType(subscription.getAccountType());
            PreferencesStore.setEpochTrialEndsAt(subscription.getEndsAt());
            // The client time is stored in epoch seconds, the same unit as the end time stored
            // just above.
            PreferencesStore.setEpochClientCurrentTimeWhenStatusApiReturned(System.currentTimeMillis() / 1000);
            owner.updateForSubscription(subscription);

        }

        // Runs whether or not data was present, so the request always counts toward hiding the
        // loader.
        owner.onRequestDone();

    }
}
