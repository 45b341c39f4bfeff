/*
 * Both methods end in the same two Crashlytics calls, and reportError only forwards to report.
 */
package com.talmera.androidsdk.toolbox.core.preferences;

import com.crashlytics.android.Crashlytics;

/**
 * Sends a handled error to the crash reporter, tagged with the id of the signed-in user.
 */
public class ErrorReporter {

    public static void report(String userId, Throwable throwable) {
        // The user name is set before logging, so the exception is recorded under it.
        Crashlytics.setUserName(userId);
        Crashlytics.logException(throwable);
    }

    /**
     * The form some callers use for report.
     */
    public static void reportError(String userId, Throwable throwable) {
        report(userId, throwable);
    }
}
