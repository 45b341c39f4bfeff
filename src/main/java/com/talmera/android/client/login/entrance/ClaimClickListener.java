/*
 * Sends the user from the promo offer to the upgrade page. The fragment's pendingLoad flag tells
 * it to move on when the user returns.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

import com.talmera.android.client.BeatsApplication;

/**
 * Claim action for the promo offer: it opens the subscription page outside the app, and the
 * fragment leaves the offer when the user comes back.
 */
class ClaimClickListener implements View.OnClickListener {
    final ClaimOfferFragment fragment;

    ClaimClickListener(ClaimOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Set first, so the resume that follows the page moves the flow on.
        fragment.pendingLoad = true;
        // The page is opened through the application, not the fragment.
        BeatsApplication.getInstance().openUpgradePage();
    }
}
