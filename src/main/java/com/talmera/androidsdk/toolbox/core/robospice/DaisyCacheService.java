package com.talmera.androidsdk.toolbox.core.robospice;

import android.app.Application;

import com.d.a.a.f.c.e;
import com.d.a.a.h;

public class DaisyCacheService extends h {

    /**************************************************************
     * Defines the behavior of the Spice Service.
     **********************************************************/

    @Override
    protected e a() {
        return new RequestEventListener();
    }

    @Override
    protected com.d.a.a.c.b_2 b() {
        return new CacheServiceCallbacks(this);
    }

    @Override
    public com.d.a.a.d.a_2 a(Application application) throws com.d.a.a.d.a.a_2 {
        // Cache manager backed by a single persister bound to the application.
        com.d.a.a.d.a_2 cacheManager = new com.d.a.a.d.a_2();
        // Registers one persister built from the application context on the cache manager.
        cacheManager.a(new com.d.a.a.d.c.a.a_2(application));

        return cacheManager;
    }

    @Override
    public int c() {
        // Returned as a fixed value from the service's c() override.
        return 4;
    }

}
