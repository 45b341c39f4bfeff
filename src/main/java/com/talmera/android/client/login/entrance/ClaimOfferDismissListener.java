/*
 * Click listener for the claim-offer start-trial view. It delegates to dismissClaimOffer, which
 * shows the loader and hands control to LoginActivity.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

class ClaimOfferDismissListener implements View.OnClickListener {
    final ClaimOfferFragment fragment;

    ClaimOfferDismissListener(ClaimOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissClaimOffer();
    }
}
