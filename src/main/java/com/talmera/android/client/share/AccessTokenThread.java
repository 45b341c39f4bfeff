/*
 * Exchanges the request token saved by RequestTokenThread and the verifier taken from the callback
 * URL for an access token on a background thread. It stores the token, secret and user id through
 * the fragment, then posts a single -4 result message to the handler unless the thread has been
 * interrupted.
 */
package com.talmera.android.client.share;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class AccessTokenThread extends Thread {
    final Handler handler;
    final TwitterLoginFragment fragment;

    AccessTokenThread(TwitterLoginFragment parentFragment, Handler callbackHandler) {
        fragment = parentFragment;
        handler = callbackHandler;
    }

    @Override
    public void run() {
        Message msg = handler.obtainMessage();
        // -4: access token result; arg1 -1 = success, -2 = failure
        msg.what = -4;
        try {
            // This reads the static request token, so the request-token step must have succeeded
            // and the web view must have set oauthVerifier before this thread starts.
            AccessToken accessToken = fragment.twitter.getOAuthAccessToken(TwitterLoginFragment.requestToken, fragment.oauthVerifier);
            fragment.persistTwitterData(accessToken.getToken(), accessToken.getTokenSecret(), accessToken.getUserId());
            msg.arg1 = -1;
            msg.obj = null;
        } catch (TwitterException e) {
            msg.arg1 = -2;
            Log.w(TwitterLoginFragment.TAG, e.getMessage());
        }
        // onDestroy interrupts this thread, so a result that finishes after the fragment is torn
        // down is dropped here instead of reaching its handler.
        if (!isInterrupted()) {
            handler.sendMessage(msg);
        }
    }
}
