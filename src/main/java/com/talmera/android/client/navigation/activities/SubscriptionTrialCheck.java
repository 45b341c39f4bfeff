/*
 * Runnable that asks the activity to fetch the subscription again with false as its flag. It
 * carries no state beyond the activity reference.
 */
package com.talmera.android.client.navigation.activities;

/**
 * Posted to run when the trial runs out: the subscription is fetched again so the screen follows
 * the account's new state.
 */
class SubscriptionTrialCheck implements Runnable {

    final MainBeatsActivity activity;

    SubscriptionTrialCheck(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchSubscription(false);
    }
}
