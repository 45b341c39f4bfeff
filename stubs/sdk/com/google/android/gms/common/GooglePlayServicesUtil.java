/*
 * Stand-in for Google Play services' availability check (Play services are not served here). It reports
 * the services as present, so the app's ad-tracking set-up runs through the AdX stand-in.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, whereas Play services checks the device's installed services.
        return ConnectionResult.SUCCESS;
    }
}
