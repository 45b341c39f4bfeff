/*
 * Network-state checker that the cache service creates with itself as the argument; both checks
 * give their answer without looking at the context they receive.
 */
package com.talmera.androidsdk.toolbox.core.robospice;

import android.content.Context;

class CacheServiceCallbacks implements com.octo.android.robospice.networkstate.NetworkStateChecker  {

    final DaisyCacheService service;

    CacheServiceCallbacks(final DaisyCacheService service) {
        this.service = service;
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // Always returns true from isNetworkAvailable(Context). checkPermissions(Context) does nothing.
        return true;
    }

    @Override
    public void checkPermissions(Context context) {
    }
}
