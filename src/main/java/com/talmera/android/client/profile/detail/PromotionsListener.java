/*
 * Puts an artist's promotions onto the profile fragment's artist model and reports the outcome
 * through checkIfDataIsComplete: (true, false) on success, (false, false) on failure. It logs
 * nothing on failure.
 */
package com.talmera.android.client.profile.detail;

import com.talmera.androidsdk.model.ArtistPromotionsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;

class PromotionsListener extends RetryingRequestListener<ArtistPromotionsResponse> {
    final ArtistProfileFragment fragment;

    PromotionsListener(ArtistProfileFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onRequestSuccess(ArtistPromotionsResponse result) {
        handlePromotions(result);
    }

    public void handlePromotions(ArtistPromotionsResponse result)
    {
        // The raw cast requires getData to return an ArrayList or null. Any other List
        // implementation throws ClassCastException here, before anything is stored or reported.
        ArrayList promos = (ArrayList) result.getData();

        fragment.artist.setPromotions(promos);
        fragment.checkIfDataIsComplete(true, false);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        fragment.checkIfDataIsComplete(false, false);
    }

}
