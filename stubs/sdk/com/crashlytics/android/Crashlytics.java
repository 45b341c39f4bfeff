/*
 * Stand-in for the Crashlytics crash reporter (a hosted service that can't be had here). It keeps the
 * reports in the device log, under the tag "Crashlytics", instead of sending them.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private static String userName;

    private Crashlytics() {
    }

    public static void start(Context context) {
        Log.i(TAG, "crash reporting started for " + context.getPackageName());
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Only logs here; Crashlytics records it as a non-fatal report to upload.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "handled exception, user " + userName, throwable);
    }
}
