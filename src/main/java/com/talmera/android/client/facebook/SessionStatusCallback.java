package com.talmera.android.client.facebook;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Reacts to Facebook session state changes for one FacebookLinker.
 */
class SessionStatusCallback implements Session.StatusCallback
{
    final FacebookLinker manager;

    SessionStatusCallback(FacebookLinker facebookLinker) {
        this.manager = facebookLinker;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        Log.d(FacebookLinker.tag, "Status callback. State: " + sessionState);

        switch (sessionState) {
            // This case falls through into OPENED on purpose, so a refreshed token also links or
            // refreshes the status.
            case OPENED_TOKEN_UPDATED:
                Log.d(FacebookLinker.tag, "Facebook token updated");
                manager.userApi.setFacebookAccessToken(session.getAccessToken());

            case OPENED:
                // when user logs into facebook, we login into the beats account.
                Log.d(FacebookLinker.tag, "Facebook authorized");

                // An unlinked account is linked with showErrors false; in any other state only the
                // status is refreshed.
                if (manager.linkState == LinkState.UNLINKED) {
                    // beats account does not have a facebook link, and the user
                    // just logged in facebook. We link it.
                    FacebookLinker.linkFacebook(manager, false);
                } else {
                    manager.fetchStatus();
                }

                break;

            // Falls through into CLOSED, so a failed login also gets a fresh session.
            case CLOSED_LOGIN_FAILED:
                Log.w(FacebookLinker.tag,"Facebook login failed: " + e);
            case CLOSED:
                // when user logs out of facebook, the session gets closed; start over with a fresh one
                Log.d(FacebookLinker.tag, "Facebook session closed");
                // Opening here re-registers this callback on the new session.
                manager.openActiveSession();
                break;
            default:
                break;
        }
    }
}
