/*
 * Receives the result of each event post made by EventTracker and ends the store's temporary
 * write. Success calls commitTempEvents(true). Failure calls commitTempEvents(false) after the
 * base class has handled the failure. Both outcomes end the write.
 */
package com.talmera.android.client.analytics;

import com.talmera.android.client.events.EventStore;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class TrackerCodeCallback extends RetryingRequestListener<CodeResponse> {

    final EventTracker tracker;
    TrackerCodeCallback(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onRequestSuccess(CodeResponse codeResponse) {
        onCodeResponse(codeResponse);
    }

    public void onCodeResponse(CodeResponse response) {
        EventStore.getInstance().commitTempEvents(true);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException e) {
        // The base class handles the failure first, and only then is the store committed.
        super.onRequestFailure(e);

        EventStore.getInstance().commitTempEvents(false);
    }
}
