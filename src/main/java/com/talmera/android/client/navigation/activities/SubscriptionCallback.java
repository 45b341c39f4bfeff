/*
 * Callback for a single-subscription request that hands the returned subscription data straight to
 * the activity, along with the flag chosen when the callback was built. Only success is
 * overridden, so failures are handled entirely by the base retrying listener.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.androidsdk.model.SingleSubscriptionResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Applies the fetched subscription to the screen and the stored account state.
 */
class SubscriptionCallback extends RetryingRequestListener<SingleSubscriptionResponse> {

    final MainBeatsActivity activity;
    /**
     * Passed on to applySubscription: true refreshes the token once the subscription is applied.
     */
    final boolean startImmediately;

    SubscriptionCallback(MainBeatsActivity activity, boolean startImmediately) {
        this.activity = activity;
        this.startImmediately = startImmediately;
    }

    @Override
    public void onRequestSuccess(SingleSubscriptionResponse response) {
        activity.applySubscription(response.getData(), startImmediately);
    }
}
