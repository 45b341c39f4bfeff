/*
 * Receives progress reports from the login fragment on behalf of TwitterLinkManager. A report
 * carrying request code 0 pops the login fragment off the back stack, and if access was granted it
 * calls linkTwitter again, which can now find the stored tokens.
 */
package com.talmera.android.client.facebook;

import android.util.Log;

import com.talmera.android.client.login.listeners.LoginProgressListener;

class TwitterLoginCallback implements LoginProgressListener {

    final TwitterLinkManager linker;
    /**
     * Always 0, so onProgress ignores any report whose first argument differs.
     */
    private final int requestCode;

    TwitterLoginCallback(TwitterLinkManager linker) {
        this.linker = linker;
        requestCode = 0;
    }

    /**
     * Step updates need no handling here.
     */
    @Override
    public void onStep(int step) {

    }

    @Override
    public void onProgress(int integer, int i2) {
        Log.d(TwitterLinkManager.TAG, "LoginActivity onTaskCompletion, resultcode:  " + i2);

        if(integer == requestCode) {
            // The fragment is popped whether or not access was granted, which restores the screen
            // beneath the login fragment.
            linker.fragmentManager.popBackStack();
            // result code 1 means the login granted access
            if(i2 == 1) {
                Log.d(TwitterLinkManager.TAG, "Twitter authorized");
                linker.linkTwitter();
            } else {
                Log.w(TwitterLinkManager.TAG, "Could not authenticate account. User may have denied access");
            }
        }
    }
}
