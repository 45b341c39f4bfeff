package com.talmera.androidsdk.toolbox.core.spice;

import android.util.Log;

import com.talmera.androidsdk.a.ApplicationHolder;
import com.d.a.a.f.a_2;
import com.d.a.a.f.b.c_2;
import com.d.a.a.f.k;
import com.d.a.a.f_2;

import java.util.concurrent.Future;

/**
 * Each entry point starts the manager first if needed, so callers never have to call a(Context)
 * themselves.
 */
public class AutoStartSpiceManager extends DaisySpiceManager {
    private static final String logTag = AutoStartSpiceManager.class.getSimpleName();

    public AutoStartSpiceManager() {

    }

    @Override
    public <T> void a(k<T> request, c_2<T> requestListener) {
        // Must run before the superclass call so the manager is running when the request is handed
        // over.
        registerSalt();
        super.a(request, requestListener);
    }

    @Override
    public <T> void a(k<T> request, Object cacheKey, long maxAgeInMillis, c_2<T> requestListener) {
        registerSalt();
        super.a(request, cacheKey, maxAgeInMillis, requestListener);
    }

    @Override
    public <T> void a(a_2<T> request, c_2<T> requestListener) {
        registerSalt();
        super.a(request, requestListener);
    }

    /**
     * Same start-first rule for the Future-returning path.
     */
    @Override
    protected <T> Future<T> a(f_2<T> request) {
        registerSalt();
        return super.a(request);
    }

    // Starts the manager with the application context if it is not running yet.
    private void registerSalt() {
        // Locking on this keeps the check and start together, so two threads do not both start the
        // manager.
        synchronized (this) {
            if (!g()) {
                Log.d(logTag, "Starting Application Spice Manager");
                // Uses the application context, so the manager is tied to the application and not
                // to any one screen.
                a(ApplicationHolder.getApplication());
            }
        }
    }
}
