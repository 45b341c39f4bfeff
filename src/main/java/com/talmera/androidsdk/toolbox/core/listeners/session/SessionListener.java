/*
 * Reacts to the result of a session request. A success records the renewal time and an active
 * session in PreferencesStore; when the response carries a Session, it also broadcasts its
 * deferred and phone-number state and stores its location flag and offer product keys. A failure
 * caused by an HTTP 401 clears the core API's error handler, reports the error against the stored
 * user id and logs out through RequestManager, while other failures are only logged. Every
 * broadcast is sent through the application from ApplicationHolder, so receivers match on the
 * action constants below.
 */
package com.talmera.androidsdk.toolbox.core.listeners.session;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.model.Session;
import com.talmera.androidsdk.model.SessionSingleResponse;
import com.talmera.androidsdk.toolbox.core.preferences.ErrorReporter;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.apache.http.client.HttpResponseException;

public class SessionListener extends RetryingRequestListener<SessionSingleResponse> {

    private static final String TAG = SessionListener.class.getCanonicalName();

    /**
     * Action and extra names are prefixed with the class's canonical name, so receivers must
     * register for these exact strings; only ACTION_SERVER_UNAVAILABLE carries the two message
     * extras.
     */
    public static final String ACTION_SERVER_UNAVAILABLE = SessionListener.class.getCanonicalName() + ".SERVER_UNAVAILABLE";
    public static final String ACTION_SERVER_AVAILABLE = SessionListener.class.getCanonicalName() + ".SERVER_AVAILABLE";
    public static final String EXTRA_MESSAGE_TITLE = SessionListener.class.getCanonicalName() + ".MESSAGE_TITLE";
    public static final String EXTRA_MESSAGE_BODY = SessionListener.class.getCanonicalName() + ".MESSAGE_BODY";

    public SessionListener() {
        Log.d(TAG, "Session listenner created!!!");
    }

    @Override
    public void onRequestSuccess(SessionSingleResponse sessionSingleResponse) {
        handleSession(sessionSingleResponse);
    }

    /**
     * Public, so a response can be handled outside the request callback. The renewal time and
     * active status are written before the null check, so a null response, or one without data,
     * still counts as a renewed session but sends no broadcast.
     */
    public void handleSession(SessionSingleResponse sessionSingleResponse) {
        Log.d(TAG, "Session listener returned with a positive response.");

        PreferencesStore.setTimeSessionRenewed(System.currentTimeMillis());
        PreferencesStore.setSessionStatus(true);

        if (sessionSingleResponse == null || sessionSingleResponse.getData() == null) {
            return;
        }

        Session session = sessionSingleResponse.getData();

        // Only the value 1 counts as deferred. The unavailable broadcast then goes out before the
        // available one sent below, so a receiver of both sees them in that order.
        if (session.getDeferred() == 1) {
            // Broadcast the server not available notification.
            notifyDeferred(session);
        }

        PreferencesStore.setSessionLocation(isValidLocation(session.getClientLocation()));
        
        notifyPhoneNumberRequired(session.getPhoneNumberRequired());

        PreferencesStore.setBeatsPromoKeys(session.getOfferProductKeys());
    }

    private void notifyPhoneNumberRequired(int phoneNumberRequired) {
        Log.d(TAG, "Session listener: notifying the client.");
        Intent intent = new Intent(ACTION_SERVER_AVAILABLE);
        // The extra key is a literal rather than one of the EXTRA_ constants, so receivers must
        // read exactly this string.
        intent.putExtra("SESSION_PHONE_NUMBER_KEY", phoneNumberRequired);
        ApplicationHolder.getApplication().sendBroadcast(intent);
    }

    private boolean isValidLocation(String location) {
        Log.w(TAG, "Location is: " + location);
        // Both a Java null and the text "null" count as missing: null, "" and "null" give false,
        // while "FR" gives true.
        if (TextUtils.isEmpty(location) || location.equals("null")) {
            return false;
        }

        return true;
    }

    private void notifyDeferred(Session session) {
        final Intent intent = new Intent(ACTION_SERVER_UNAVAILABLE);

        if (session != null) {
            final String title = session.getHeader();
            final String body = session.getMessage();

            // Each extra is added only when present, so a receiver finds an absent extra rather
            // than a null one; with a null session the intent carries neither.
            if (title != null) {
                intent.putExtra(EXTRA_MESSAGE_TITLE, title);
            }

            if (body != null) {
                intent.putExtra(EXTRA_MESSAGE_BODY, body);
            }
        }
        ApplicationHolder.getApplication().sendBroadcast(intent);
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {

        Log.d(TAG, "Session listener returned with a negative response.");

        // On 401, make sure the client is logged out.
        final Throwable cause = requestError.getCause();
        // Only a cause that is an HttpResponseException with status 401 leads to logout; any other
        // failure ends after the log line.
        if (cause != null && cause instanceof HttpResponseException) {
            final HttpResponseException e = (HttpResponseException) cause;
            if (e.getStatusCode() == 401) {
                final ApiRegistry dcf = ApiRegistryProvider.getRegistry();
                DaisyCoreApi daisyCoreApi = dcf.getApi(DaisyCoreApi.class);
                daisyCoreApi.getErrorHandler().clear();

                Log.i(TAG, "Received a 401 while requesting a session. Logging out.");
                // The user id is read before logout, so the report still carries it.
                final String uid = PreferencesStore.getUserId();
                ErrorReporter.reportError(uid, cause);
                RequestManager.getInstance().logout();
            }
        }
    }

}
