package com.talmera.android.client.facebook;

import android.util.Log;

import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.apache.http.client.HttpResponseException;

/**
 * A successful unlink, or a 404 (no link existed), ends as UNLINKED; any other failure ends as
 * ERROR, since the account is still linked on the server.
 */
class UnlinkCallback extends RetryingRequestListener {
    final FacebookLinker manager;

    UnlinkCallback(FacebookLinker manager) {
        this.manager = manager;
    }

    @Override
    public void onRequestSuccess(Object response) {
        handleUnlinkSuccess((BaseData) response);
    }

    public void handleUnlinkSuccess(BaseData response) {
        manager.unlinkRequest = null;
        Log.d(FacebookLinker.tag,"Facebook successfully unlinked");
        FacebookLinker.setLinkState(manager, LinkState.UNLINKED);
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        super.onRequestFailure(requestError);

        manager.unlinkRequest = null;

        // intercept the request warnings. in this case, 404 is actually a success
        LinkState nextState = LinkState.ERROR;
        String description = "";
        Throwable cause = requestError.getCause();

        if (cause != null && cause instanceof HttpResponseException) {

            switch (((HttpResponseException)cause).getStatusCode()) {
                // A 404 means no link existed, so UNLINKED is still the correct state.
                case 404:
                    description = "Account was not previously linked";
                    nextState = LinkState.UNLINKED;
                    break;
            }
        }

        Log.w(FacebookLinker.tag, "Could not unlink Facebook: " + description);
        FacebookLinker.setLinkState(manager, nextState);
    }
}
