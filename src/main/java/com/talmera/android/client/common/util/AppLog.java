/*
 * Thin wrappers over android.util.Log. The methods that take a boolean write only when it is true:
 * log, debug, d and a write at debug level, and trace at verbose level. The two-argument log and
 * logDebug always write at debug level, and error always writes at error level.
 */
package com.talmera.android.client.common.util;

import android.util.Log;

/**
 * Logging switched per call: the first argument says whether the line is written at all, so
 * call sites keep their log lines and turn them on one by one.
 */
public class AppLog {

    public static void log(boolean enabled, String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Always written.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(boolean enabled, String tag, String message) {
        log(enabled, tag, message);
    }

    public static void d(boolean enabled, String tag, String message) {
        log(enabled, tag, message);
    }

    public static void a(boolean enabled, String tag, String message) {
        log(enabled, tag, message);
    }

    public static void trace(boolean enabled, String tag, String message) {
        if (enabled) {
            // Verbose level, unlike the other switched methods, which all go through log at debug
            // level.
            Log.v(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
