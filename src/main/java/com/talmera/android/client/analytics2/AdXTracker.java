package com.talmera.android.client.analytics2;

import android.content.Context;
import android.util.Log;

import com.talmera.android.client.common.util.AppLog;

/**
 * Static wrapper around AdX; every call is a no-op with a warning until setEnabled(true).
 */
public class AdXTracker {

    public static final String TAG = AdXTracker.class.getSimpleName();

    /**
     * The empty string means no id has been fetched yet.
     */
    private static String cachedId = "";

    private static boolean enabled = false;

    /**
     * Convenience method for programmatically send even to AdX Tracking.
     *
     * @param context The application context.
     * @param event   The event type.
     */
    public static final void sendEvent(Context context, String event) {
        AppLog.log(false, TAG, "sendEvent: " + event);
        // When disabled, the event is dropped and only a warning is logged.
        if (enabled) {
            try {
                com.AdX.tag.AdXConnect.getAdXConnectEventInstance(context, event, "", "");
            } catch (Exception e) {
                Log.w(TAG, "Ad-X Exception:\n" + Log.getStackTraceString(e));
            }
        } else {
            Log.w(TAG, "\t Event not sent. Google Play Services is not compatible!");
        }
    }

    /**
     * Convenience method for programmatically send even to AdX Tracking.
     *
     * @param context    The application context.
     * @param event      The event type.
     * @param label      The label of the event.
     * @param provider   The ShareProvider.
     * @param providerId The id of the provider.
     */
    public static final void sendEventWithProvider(Context context, String event, String label, ShareProvider provider, String providerId) {
        // provider must be non-null, because name() is called before the enabled check.
        AppLog.log(false, TAG, "sendEvent: " + event + ", provider: " + provider.name() + ", providerId: " + providerId);
        if (enabled) {
            try {
                com.AdX.tag.AdXConnect.getAdXConnectEventInstance(context, event, label, provider.name(), providerId);
            } catch (Exception e) {
                Log.w(TAG, "Ad-X Exception:\n" + Log.getStackTraceString(e));
            }
        } else {
            Log.w(TAG, "\t Event not sent. Google Play Services is not compatible!");
        }
    }

    /**
     * Convenience method for returning the AdX id.
     *
     * @param context The application context
     * @return the AdX id.
     */
    public static String getAdXId(Context context) {
        // Fetches only while enabled and not yet cached, so a non-empty id is fetched once.
        if (enabled && (cachedId == null || cachedId.equals(""))) {
            try {
                cachedId = com.AdX.tag.AdXConnect.getAdXReferral(context, 0);
                if (cachedId == null) {
                    // A null result is stored as an empty string, so the next call fetches again.
                    cachedId = "";
                }
            } catch (Exception e) {
                // On a throw the cached value is left unchanged and returned as is.
                Log.w(TAG, "Ad-X Exception:\n" + Log.getStackTraceString(e));
            }
        }
        return cachedId;
    }

    /**
     * Set by AdXEnabler once Google Play Services is available.
     */
    public static void setEnabled(boolean enabled) {
        AdXTracker.enabled = enabled;
    }
}
