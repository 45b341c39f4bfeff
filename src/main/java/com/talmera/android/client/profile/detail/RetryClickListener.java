/*
 * Retry on the error view resets the main-data flag and failure count, shows the loader, then lets
 * the subclass restart its calls.
 */
package com.talmera.android.client.profile.detail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final BaseUserProfileFragment fragment;
    RetryClickListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.mainDataLoaded = false;
        fragment.showLoading();
        fragment.failedApiCalls = 0;
        fragment.onRetry();
    }
}
