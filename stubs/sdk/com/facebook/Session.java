/*
 * Stand-in for the Facebook SDK 3.x Session (the SDK is a sign-in service that can't be had here). A session
 * holds the state and the access token of one sign-in and tells its status callbacks of every change. Opening it
 * starts the sign-in screen, this stand-in's LoginActivity, for a result; the activity hands the result back
 * through onActivityResult, which opens the session with the token the screen returned. The token is cached in
 * the app's preferences, so a later session starts CREATED_TOKEN_LOADED and opens without the screen until
 * closeAndClearTokenInformation clears it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 64206;

    private static final String CACHE_NAME = "com.facebook.Session";
    private static final String CACHE_TOKEN = "access_token";

    private static Session activeSession;

    private final Context context;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state;
    private String accessToken;
    /** Request code of the sign-in screen this session waits for; -1 when none is up. */
    private int pendingRequestCode = -1;

    public Session(Context context) {
        this.context = context.getApplicationContext();
        // Only the token string is cached in this stub, and a cached token is never treated as
        // expired; the Facebook SDK's Session caches the token with its expiry date and
        // permissions.
        accessToken = cache().getString(CACHE_TOKEN, null);
        state = accessToken != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * A new active session, opened from the cached token, or through the sign-in screen when
     * allowLoginUI is set; null (and no active session change) when there is no cached token and
     * no screen may be shown.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        if (session.state != SessionState.CREATED_TOKEN_LOADED && !allowLoginUI) {
            return null;
        }
        setActiveSession(session);
        session.open(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void openForRead(OpenRequest request) {
        open(request);
    }

    public void openForPublish(OpenRequest request) {
        open(request);
    }

    /** Shows the sign-in screen again for the new permissions; the session stays open meanwhile. */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        // No check here that the session is open or that no sign-in is pending; the Facebook SDK's
        // Session throws UnsupportedOperationException in either case.
        startSignIn(request);
    }

    /**
     * Takes the sign-in screen's result: a token opens the session (or updates an open one); a
     * cancelled screen or one without a token fails the sign-in. False for another request code.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequestCode) {
            return false;
        }
        pendingRequestCode = -1;
        String token = data != null ? data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN) : null;
        if (resultCode == Activity.RESULT_OK && token != null) {
            SessionState next = isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED;
            accessToken = token;
            cache().edit().putString(CACHE_TOKEN, token).apply();
            setState(next, null);
        } else {
            FacebookException error = resultCode == Activity.RESULT_CANCELED
                    ? new FacebookOperationCanceledException("The sign-in was cancelled.")
                    : new FacebookAuthorizationException("The sign-in returned no access token.");
            setState(isOpened() ? state : SessionState.CLOSED_LOGIN_FAILED, error);
        }
        return true;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        cache().edit().remove(CACHE_TOKEN).apply();
        setState(SessionState.CLOSED, null);
    }

    /** A cached token opens the session at once; otherwise the request's activity shows the sign-in screen. */
    private void open(OpenRequest request) {
        if (request != null) {
            addCallback(request.callback);
        }
        // Here any state but CREATED_TOKEN_LOADED shows the sign-in screen again, even on an open
        // or closed session; the Facebook SDK's Session throws UnsupportedOperationException when
        // opened from a state other than CREATED or CREATED_TOKEN_LOADED.
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.OPENING, null);
            startSignIn(request);
        }
    }

    private void startSignIn(OpenRequest request) {
        pendingRequestCode = request.requestCode;
        Intent intent = new Intent(request.activity, LoginActivity.class);
        intent.putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, new ArrayList<String>(request.permissions));
        request.activity.startActivityForResult(intent, request.requestCode);
    }

    private void setState(SessionState state, Exception exception) {
        this.state = state;
        // A callback may add or remove callbacks while it runs.
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            // Callbacks run at once on the calling thread here; the Facebook SDK's Session posts
            // them through a Handler, so they run after the state change returns.
            callback.call(this, state, exception);
        }
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Session build() {
            return new Session(context);
        }
    }

    /** What to ask the sign-in screen for, and which activity shows it with which request code. */
    public static class OpenRequest {
        final Activity activity;
        List<String> permissions = Collections.emptyList();
        StatusCallback callback;
        int requestCode = DEFAULT_AUTHORIZE_ACTIVITY_CODE;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }

    public static final class NewPermissionsRequest extends OpenRequest {

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            super(activity);
            setPermissions(permissions);
        }
    }
}
