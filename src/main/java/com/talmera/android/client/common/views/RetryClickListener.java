/*
 * Wraps a retry button's click so the switcher shows its loader before the wrapped listener runs.
 */
package com.talmera.android.client.common.views;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final RetryableLoaderSwitcher owner;
    private final View.OnClickListener listener;

    public RetryClickListener(RetryableLoaderSwitcher switcher, View.OnClickListener listener) {
        owner = switcher;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The loader is shown first, so it appears even when the wrapped listener is null.
        owner.showLoader();
		/* The wrapped listener may be null */
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
