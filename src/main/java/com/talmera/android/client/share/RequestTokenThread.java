/*
 * Fetches an OAuth request token for the app's callback URL on a background thread. It keeps the
 * token in the fragment's static field for the later access-token exchange, and posts it to the
 * handler as a -3 message, unless the thread was interrupted first.
 */
package com.talmera.android.client.share;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmera.android.client.R;

import twitter4j.TwitterException;

class RequestTokenThread extends Thread {
    final Handler handler;
    final TwitterLoginFragment fragment;

    RequestTokenThread(TwitterLoginFragment parentFragment, Handler callbackHandler) {
        fragment = parentFragment;
        handler = callbackHandler;
    }

    @Override
    public void run() {
        Message msg = handler.obtainMessage();
        // -3: request token result; arg1 -1 = success, -2 = failure
        msg.what = -3;
        try {
            // The static field is set before the message is built, so AccessTokenThread can read
            // it later without the handler passing it along.
            TwitterLoginFragment.requestToken = fragment.twitter.getOAuthRequestToken(fragment.getString(R.string.twitter_callback_url));
            msg.arg1 = -1;
            msg.obj = TwitterLoginFragment.requestToken;
        } catch (TwitterException e) {
            msg.arg1 = -2;
            Log.w(TwitterLoginFragment.TAG, e.getMessage());
        }
        if (!isInterrupted()) {
            handler.sendMessage(msg);
        }
    }
}
