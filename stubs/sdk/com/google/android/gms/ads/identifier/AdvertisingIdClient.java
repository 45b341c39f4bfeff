/*
 * Stand-in for Google Play services' advertising-id client (an ad service, not rebuilt here). The app
 * only asks for the id's info; it reads nothing from it.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {

    private static final Info INFO = new Info();

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return INFO;
    }

    /**
     * Empty here; Play services' Info offers getId() and isLimitAdTrackingEnabled().
     */
    public static final class Info {
    }
}
