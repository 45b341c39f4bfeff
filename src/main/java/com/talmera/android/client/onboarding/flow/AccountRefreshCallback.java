/*
 * Handles the reply to a token renewal for the onboarding screen. On success the returned Account
 * goes to the parent class's storeAccount, and then the fragment's pendingRunnable is posted on
 * its handler, delayed until fragment.timeStamp. On failure the error is logged and then passed to
 * the parent class.
 */
package com.talmera.android.client.onboarding.flow;

import android.util.Log;

import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.api.token.RenewTokenCallback;

class AccountRefreshCallback extends RenewTokenCallback {

    final OnboardingFragment fragment;

    AccountRefreshCallback(final OnboardingFragment fragment, final ApiRegistry apiRegistry) {
        super(apiRegistry);
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // The cast assumes the reply is an Account; any other type throws ClassCastException.
        storeAccount((Account) data);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        Log.e(OnboardingFragment.TAG, "Failed to refresh token. Proceeding into the app, but there may be problems.", error);
        super.onRequestFailure(error);
    }

    @Override
    public void storeAccount(Account account) {
        super.storeAccount(account);
        // This is the time left until fragment.timeStamp, clamped at zero so a deadline already
        // passed posts at once. For example, a timeStamp 1500 ms ahead gives 1500, and one 200 ms
        // behind gives 0.
        long delay = Math.max(0, fragment.timeStamp - System.currentTimeMillis());
        Log.i(OnboardingFragment.TAG, "Artists accepted. Will proceed in " + delay + " ms.");
        fragment.handler.postDelayed(fragment.pendingRunnable, delay);
    }
}
