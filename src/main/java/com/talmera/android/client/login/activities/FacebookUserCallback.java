/*
 * Finishes the Facebook part of login once the Graph user request returns. If the session captured
 * at construction is still the active one and a user came back, the user's id is stored in
 * PreferencesStore and Facebook login continues. A response error shows a connection-failed dialog
 * and closes the current panel. The two checks are independent, so a stale session is passed over
 * silently unless the response also has an error.
 */
package com.talmera.android.client.login.activities;

import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

/*package*/
class FacebookUserCallback implements Request.GraphUserCallback {
    /*package*/    final LoginActivity activity;

    private final String tag;
    private Session session;

    public FacebookUserCallback(LoginActivity activity, Session session) {
        this.activity = activity;
        this.tag = FacebookUserCallback.class.getSimpleName();
        this.session = session;
    }

    @Override
    public void onCompleted(GraphUser graphUser, Response response) {
        AppLog.log(false, tag, "onCompleted");
        // Identity comparison: a session that was replaced after the request started no longer
        // matches, and its result is not used for login.
        if (session == Session.getActiveSession()) {
            if (graphUser != null) {
                AppLog.log(false, tag, "\t graphUserId: " + graphUser.getId());
                PreferencesStore.setFbUserId(graphUser.getId());

                activity.loginWithFacebook();
            }
        }
        if (response.getError() != null) {
            Log.e(tag, "\t Request UserID Error: " + response.getError());

            String title = activity.getString(R.string.facebook_connect_failed_title);
            String message = activity.getString(R.string.facebook_connect_failed_message);
            activity.showErrorDialogWithBackStack(title, message, false, false);

            // The dialog comes before the panel is closed; with no current panel, only the dialog
            // appears.
            if (activity.currentFragment2 != null) {
                activity.currentFragment2.closePanel(false);
                activity.currentFragment2.hideLoader();
            }
        }
    }
}
