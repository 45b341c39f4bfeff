/*
 * Completes a status query that TwitterLinkManager.fetchStatus starts. Any successful response
 * counts as linked: its data goes into the manager's linkedData and the state becomes LINKED. Any
 * failure, whatever its cause, sets UNLINKED. Both paths clear statusRequest, so the manager
 * accepts new requests again.
 */
package com.talmera.android.client.facebook;

import android.util.Log;

import com.talmera.androidsdk.model.SocialStatusTwitterResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class TwitterStatusCallback extends RetryingRequestListener {

    final TwitterLinkManager owner;

    TwitterStatusCallback(TwitterLinkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleStatusResponse((SocialStatusTwitterResponse) o);
    }

    public void handleStatusResponse(SocialStatusTwitterResponse response) {
        // Cleared before setState so that a listener reacting to the change can start another
        // request without it being ignored.
        owner.statusRequest = null;
        Log.d(TwitterLinkManager.TAG, "Twitter Status: account linked.");
        owner.linkedData = response.getData();
        owner.setState(TwitterLinkState.LINKED);
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        super.onRequestFailure(requestError);

        // As with success, clearing comes before the state change so listeners can issue new
        // requests at once.
        owner.statusRequest = null;
        Log.d(TwitterLinkManager.TAG, "Twitter Status: account not linked");
        owner.setState(TwitterLinkState.UNLINKED);
    }
}
