/*
 * Runnable started on its own thread from BeatsApplication.onCreate: it tries JniLoader.load(),
 * retries with the application context if that throws UnsatisfiedLinkError, then recomputes the
 * static debuggable flag; an error from the retry is not caught and ends the thread.
 */
package com.talmera.android.client;

import android.content.pm.ApplicationInfo;

import com.mog.jni.JniLoader;

class NativeLibraryLoader implements Runnable {

    final BeatsApplication app;
    
    NativeLibraryLoader(BeatsApplication app){
        this.app = app;
    }
    
    @Override
    public void run() {
        try {
            JniLoader.load();
        } catch (UnsatisfiedLinkError e) {
            // fall back to loading through the application context
            JniLoader.load(BeatsApplication.getAppContext());
        }
        BeatsApplication.debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

}
