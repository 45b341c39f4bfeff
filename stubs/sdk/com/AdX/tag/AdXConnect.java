/*
 * Stand-in for the Ad-X tracking SDK (an ad-attribution service, not rebuilt here). It keeps the events
 * it is given in the device log, under the tag "AdX", and has no referral to report.
 */
package com.AdX.tag;

import android.content.Context;
import android.util.Log;

public final class AdXConnect {

    private static final String TAG = "AdX";

    private AdXConnect() {
    }

    public static void getAdXConnectInstance(Context context, boolean enabled, int mode) {
        Log.i(TAG, "tracking " + (enabled ? "on" : "off"));
    }

    public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
        Log.i(TAG, "event " + event + " " + data + " " + currency);
    }

    public static void getAdXConnectEventInstance(Context context, String event, String data, String currency,
                                                  String custom) {
        Log.i(TAG, "event " + event + " " + data + " " + currency + " " + custom);
    }

    public static String getAdXReferral(Context context, int timeout) {
        return null;
    }
}
