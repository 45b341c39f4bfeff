/*
 * Reacts to Facebook session status changes during login. On every call where the session is open,
 * the access token is saved and a request for the Facebook user id starts. Of the reported
 * exceptions, only an authorization failure changes the screen: it closes the current panel and
 * hides its loader if there is one, then shows the Facebook error.
 */
package com.talmera.android.client.login.activities;

import com.talmera.android.client.common.util.AppLog;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;

public class FacebookSessionCallback implements Session.StatusCallback {
    /*package*/    final LoginActivity activity;

    private final String tag;

    public FacebookSessionCallback(LoginActivity activity) {
        this.activity = activity;
        this.tag = FacebookSessionCallback.class.getSimpleName();
    }

    @Override
    public void call( Session session, SessionState state, Exception exception ) {
        AppLog.log( false, tag, "call - session: " + session + ", state: " + state + ", exception: " + exception );
        if ( session.isOpened() ) {
            String fbToken = session.getAccessToken();

            activity.saveFacebookToken( fbToken );
            activity.requestFacebookUserId();
        }
        // The open-session step and the exception checks are separate, so both can run in the same
        // call.
        if ( exception != null ) {
            if ( exception instanceof FacebookException ) {}
            if ( exception instanceof FacebookOperationCanceledException ) {}
            if (exception instanceof FacebookAuthorizationException) {
                // With no current panel, only the error message is shown.
                if (activity.currentFragment2 != null) {
                    activity.currentFragment2.closePanel(false);
                    activity.currentFragment2.hideLoader();
                }

                activity.showFacebookError();
            }
        }
    }
}
