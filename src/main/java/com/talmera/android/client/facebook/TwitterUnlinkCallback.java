/*
 * Completes an unlink request that TwitterLinkManager.unlinkTwitter starts. On success it clears
 * the stored Twitter token and secret and sets UNLINKED, so a later linkTwitter call goes through
 * login again. Every failure sets ERROR; the HTTP status only changes the log message. Both paths
 * clear unlinkRequest first.
 */
package com.talmera.android.client.facebook;

import android.util.Log;

import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

class TwitterUnlinkCallback extends RetryingRequestListener {

    final TwitterLinkManager owner;

    TwitterUnlinkCallback(TwitterLinkManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public void onRequestSuccess(Object o) {
        handleUnlinkSuccess((BaseData) o);
    }

    public void handleUnlinkSuccess(BaseData baseData) {
        owner.unlinkRequest = null;
        Log.d(TwitterLinkManager.TAG, "Twitter successfully unlinked");
        // Tokens are cleared before listeners hear UNLINKED, so a listener that calls linkTwitter
        // straight away finds no tokens and gets the login fragment.
        owner.clearTwitterTokens();
        owner.setState(TwitterLinkState.UNLINKED);
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        super.onRequestFailure(requestError);
        owner.unlinkRequest = null;
        String error = "";
        Throwable exception = requestError.getCause();
        // A 404 only adds "Account was not previously linked" to the log. The state is still
        // ERROR, as it is for every other status and for causes that are not HTTP errors.
        if(exception != null && exception instanceof HttpResponseException) {
            int code = ((HttpResponseException) exception).getStatusCode();
            switch(code) {
                case HttpStatus.SC_NOT_FOUND:
                    error = "Account was not previously linked";
                    break;
            }
        }
        Log.w(TwitterLinkManager.TAG, "Could not unlink twitter: " + error);
        owner.setState(TwitterLinkState.ERROR);
    }
}
