/*
 * Finishes the session request of login and moves on to the carrier step either way. On success,
 * the inherited session handling runs first and then checkCarrierOrPost(true) is called. On
 * failure, the inherited failure handling runs and then checkCarrierOrPost(false) is called.
 */
package com.talmera.android.client.login.activities;

import com.talmera.androidsdk.model.SessionSingleResponse;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

/*package*/
/*package*/ class SessionRequestHandler extends SessionListener {

    /*package*/    final LoginActivity activity;

    SessionRequestHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(SessionSingleResponse response) {
        handleSession((SessionSingleResponse) response);
    }

    @Override
    public void handleSession(SessionSingleResponse response) {
        super.handleSession(response);
        activity.checkCarrierOrPost(true);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        activity.checkCarrierOrPost(false);
    }
}
