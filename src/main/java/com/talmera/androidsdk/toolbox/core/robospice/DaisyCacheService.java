package com.talmera.androidsdk.toolbox.core.robospice;

import android.app.Application;

import com.octo.android.robospice.request.notifier.RequestListenerNotifier;
import com.octo.android.robospice.SpiceService;

public class DaisyCacheService extends SpiceService {

    /**************************************************************
     * Defines the behavior of the Spice Service.
     **********************************************************/

    @Override
    protected RequestListenerNotifier createRequestRequestListenerNotifier() {
        return new RequestEventListener();
    }

    @Override
    protected com.octo.android.robospice.networkstate.NetworkStateChecker getNetworkStateChecker() {
        return new CacheServiceCallbacks(this);
    }

    @Override
    public com.octo.android.robospice.persistence.CacheManager createCacheManager(Application application) throws com.octo.android.robospice.persistence.exception.CacheCreationException {
        // Cache manager backed by a single persister bound to the application.
        com.octo.android.robospice.persistence.CacheManager cacheManager = new com.octo.android.robospice.persistence.CacheManager();
        // Registers one persister built from the application context on the cache manager.
        cacheManager.addPersister(new com.octo.android.robospice.persistence.googlehttpclient.json.GsonObjectPersisterFactory(application));

        return cacheManager;
    }

    @Override
    public int getThreadCount() {
        // Returned as a fixed value from the service's getThreadCount() override.
        return 4;
    }

}
