/*
 * Handles the options menu's hide event by reporting onHidden to any callback, then sliding the
 * whole CTA menu off screen.
 */
package com.talmera.android.client.detail.fragments;

import com.talmera.android.client.common.views.OnHideEventListener;

class HideEventListener implements OnHideEventListener {
    final CTAMenuFragment fragment;

    HideEventListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        if (fragment.callback != null) {
            fragment.callback.onHidden();
        }

        fragment.hideMenu();
    }
}
