package com.talmera.androidsdk.toolbox.core.robospice;

import android.content.Context;

class CacheServiceCallbacks implements com.d.a.a.c.b_2  {

    final DaisyCacheService service;

    CacheServiceCallbacks(final DaisyCacheService service) {
        this.service = service;
    }

    @Override
    public boolean a(Context context) {
        // Always returns true from a(Context). b(Context) does nothing.
        return true;
    }

    @Override
    public void b(Context context) {
    }
}
