/*
 * Handles the server's reply to a link request started by FacebookLinker. Success marks the
 * account LINKED and chains a status fetch. Failures are sorted by HTTP status into a new state, a
 * fresh authorization, or no state change at all.
 */
package com.talmera.android.client.facebook;

import android.util.Log;
import android.widget.Toast;

import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.facebook.Session;

import org.apache.http.client.HttpResponseException;

class LinkCallback extends RetryingRequestListener {
    final FacebookLinker manager;
    /**
     * True when the link came from linkAccount and false when the session callback started it.
     * Only when true may a failure show a toast or restart authorization.
     */
    final boolean showErrors;

    LinkCallback(FacebookLinker manager, boolean showLinkErrors) {
        this.manager = manager;
        this.showErrors = showLinkErrors;
    }

    @Override
    public void onRequestSuccess(Object response) {
        handleLinkSuccess((BaseData) response);
    }

    public void handleLinkSuccess(BaseData response) {
        // Cleared before fetchStatus below, which would otherwise see a pending request and ignore
        // the call.
        manager.linkRequest = null;
        Log.d(FacebookLinker.tag,"Facebook successfully linked");
        FacebookLinker.setLinkState(manager, LinkState.LINKED);

        // the link has gone ok.. we need to fetch the social data from now on
        manager.fetchStatus();
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        super.onRequestFailure(requestError);

        // Cleared first so that authorize, or a later link attempt, is not refused as a pending
        // request.
        manager.linkRequest = null;

        // A failure with no HTTP cause, or with an unlisted status such as 500, ends here as
        // UNLINKED with an empty description.
        LinkState nextState = LinkState.UNLINKED;

        // describe the link error for the log
        String description = "";
        Throwable cause = requestError.getCause();

        if (cause != null && cause instanceof HttpResponseException) {

            HttpResponseException httpException = (HttpResponseException) cause;

            switch (httpException.getStatusCode()) {
                case 404:
                    description = "Not linked";
                    break;
                case 401:
                    if (showErrors) {
                        manager.authorize();
                    }
                    // Returns without logging or changing the link state, whether or not
                    // authorization was restarted.
                    return;
                case 409:
                    if ("ResourceAlreadyExists".equals(httpException.getMessage())) {
                        description = "Not linked";
                        nextState = LinkState.ERROR_ALREADY_LINKED;
                        if (showErrors) {
                            Toast.makeText(manager.activity, "Facebook account is connected to a different Beats account!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other 409 discards the token, builds a fresh active session and asks
                        // for authorization again. The link state stays as it was.
                        if (showErrors) {
                            // authorization is invalid.
                            Session.getActiveSession().closeAndClearTokenInformation();
                            manager.openActiveSession();
                            manager.authorize();
                        }
                        return;
                    }
                    break;
            }
        }

        Log.w(FacebookLinker.tag, "Could not link Facebook: " + description);
        FacebookLinker.setLinkState(manager, nextState);
    }
}
