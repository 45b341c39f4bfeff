/*
 * Wraps Facebook session setup and read-permission login. The constructor makes sure an active
 * Session exists: it reuses one, opens a cached one without UI, or creates and registers a new
 * one. It then attaches the caller's status callback. login then chooses how to open that session
 * with the read permissions below.
 */
package com.talmera.android.client.social;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;

public class FacebookLogin {
    private static final String logTag = FacebookLogin.class.getCanonicalName();

    private static final String[] PERMISSIONS_READ = new String[]{"public_profile", "user_friends","email","user_birthday"};
    public static final String[] PERMISSIONS_PUBLISH = new String[] {"publish_actions"};
    private Session.StatusCallback statusCallback;


    public FacebookLogin( Activity activity, Session.StatusCallback callback)
    {
        Session session = Session.getActiveSession();
        if (session == null)
            session = Session.openActiveSession(activity, false, null);
        if (session == null)
        {
            session = new Session(activity);
            Session.setActiveSession(session);
        }

        statusCallback = callback;
        session.addCallback(statusCallback);
    }

    public void login(Activity activity) {
        Session session = Session.getActiveSession();

        Session.OpenRequest request =new Session.OpenRequest(activity);

        request.setPermissions(Arrays.asList(PERMISSIONS_READ));
        request.setCallback(statusCallback);
        request.setRequestCode(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE);

        // A session with a cached token is opened with no request. A session that is not yet
        // opened, closed or opening gets the permission request. Otherwise openActiveSession is
        // called with UI allowed and the same callback.
        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
            session.openForRead(null);
        }
        else if (!session.isOpened() && !session.isClosed() && !session.getState().equals(SessionState.OPENING))
        {
            session.openForRead(request);
        }
        else {
            Session.openActiveSession(activity, true, statusCallback);
        }
    }

}
