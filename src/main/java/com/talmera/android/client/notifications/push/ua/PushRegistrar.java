/*
 * Checks for Google Play services and, when they are present, logs the stored push preference.
 * isSupported is the single availability check, and register consults it first. No provider call
 * is made anywhere in this class.
 */
package com.talmera.android.client.notifications.push.ua;

import android.util.Log;

import com.talmera.android.client.BeatsApplicationGoogle;
import com.talmera.android.client.common.model.AppPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Push registration for the Google build. Push needs Google Play services, so without them the
 * settings screen hides the push switch. No push provider ships with this build, so registering
 * only applies the user's stored choice.
 */
public class PushRegistrar {
    static final String TAG = PushRegistrar.class.getSimpleName();

    final BeatsApplicationGoogle application;

    public PushRegistrar(BeatsApplicationGoogle application) {
        this.application = application;
    }

    public boolean isSupported() {
        // Any result other than SUCCESS counts as unsupported, including a Play services install
        // that is present but needs an update.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(application) == ConnectionResult.SUCCESS;
    }

    public void register() {
        // Unsupported devices return before the preference is read, so for them only this log line
        // records the attempt.
        if (!isSupported()) {
            Log.i(TAG, "Push is not supported on this device");
            return;
        }
        // Only logs the stored setting; nothing is registered or unregistered here.
        Log.i(TAG, "Push notifications enabled: " + AppPreferences.isPushNotificationsEnabled());
    }
}
