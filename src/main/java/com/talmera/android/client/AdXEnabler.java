/*
 * Enables AdX tracking when Google Play Services is available: it first requests the advertising
 * id info and discards it, and only if that call doesn't throw does it mark AdXTracker enabled and
 * start AdXConnect with the inverse of optOut. Any exception is only logged.
 */
package com.talmera.android.client;

import android.util.Log;

import com.talmera.android.client.analytics2.AdXTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

class AdXEnabler implements Runnable {

    final BeatsApplicationGoogle application;
    final boolean optOut;

    AdXEnabler(BeatsApplicationGoogle application, boolean optOut) {
        this.application = application;
        this.optOut = optOut;
    }

    @Override
    public void run() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(BeatsApplication.appContext) == ConnectionResult.SUCCESS) {
            try {
                com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(application);
                AdXTracker.setEnabled(true);
                com.AdX.tag.AdXConnect.getAdXConnectInstance(BeatsApplication.appContext, !optOut, 0);
            } catch (Exception e) {
                Log.e(BeatsApplicationGoogle.TAG, "Could not enable AdX", e);
            }
        }
    }
}
