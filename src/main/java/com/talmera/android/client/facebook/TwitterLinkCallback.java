/*
 * Handles the result of a Twitter link request that TwitterLinkManager.linkTwitter starts. Either
 * outcome first clears the manager's linkRequest, which lets new requests through again. On
 * success the state becomes LINKED and fetchStatus then loads the linked account's data. On
 * failure an HTTP status picks between showing the login fragment and one of two error states.
 */
package com.talmera.android.client.facebook;

import android.util.Log;

import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

class TwitterLinkCallback extends RetryingRequestListener {

    /**
     * Manager whose linkRequest field and state this callback updates.
     */
    final TwitterLinkManager owner;

    TwitterLinkCallback(TwitterLinkManager manager) {
        this.owner = manager;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleLinkSuccess((BaseData) o);
    }

    public void handleLinkSuccess(BaseData baseData) {
        // Must be cleared before fetchStatus below, because fetchStatus ignores the call while any
        // request field is non-null.
        owner.linkRequest = null;
        Log.d(TwitterLinkManager.TAG, "Twitter successfully linked");
        owner.setState(TwitterLinkState.LINKED);
        owner.fetchStatus();
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        super.onRequestFailure(requestError);
        owner.linkRequest = null;
        String error = "";
        // Used for any failure not matched below, including causes that are not HTTP errors.
        TwitterLinkState updatedState = TwitterLinkState.ERROR;
        Throwable exception = requestError.getCause();
        if(exception != null && exception instanceof HttpResponseException) {
            int code = ((HttpResponseException) exception).getStatusCode();
            switch(code) {
                case HttpStatus.SC_UNAUTHORIZED:
                // Both codes return early, so no state change is reported and nothing is logged
                // while the login fragment is shown.
                case 419:
                    // authorization missing or no longer valid: log in again
                    owner.showLogin();
                    return;
                // 409 gives ERROR_ALREADY_LINKED. Any other status falls through with an empty
                // message, so a 500 logs "Could not link twitter: " and sets ERROR.
                case HttpStatus.SC_CONFLICT:
                    error = "User account is already linked to Twitter or Twitter account UID is already taken";
                    updatedState = TwitterLinkState.ERROR_ALREADY_LINKED;
                    break;
            }
        }
        Log.w(TwitterLinkManager.TAG, "Could not link twitter: " + error);
        owner.setState(updatedState);
    }
}
