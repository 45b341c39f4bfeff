/*
 * Watches page navigation in the Twitter login web view and intercepts the callback URL. It takes
 * the oauth_verifier parameter from that URL and either starts the access-token exchange or
 * reports failure.
 */
package com.talmera.android.client.share;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmera.android.client.R;

class TwitterWebViewClient extends WebViewClient {
    final TwitterLoginFragment fragment;

    TwitterWebViewClient(TwitterLoginFragment parentFragment) {
        fragment = parentFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A substring match, so any URL containing the callback URL counts, including ones with
        // query parameters appended.
        if (url != null && url.contains(fragment.getString(R.string.twitter_callback_url))) {
            Uri uri = Uri.parse(url);
            fragment.oauthVerifier = uri.getQueryParameter("oauth_verifier");
            Log.d(TwitterLoginFragment.TAG + " - CustomWebViewClient", "oauthVerifier: " + fragment.oauthVerifier);
            if (fragment.oauthVerifier != null) {
                // A fresh TwitterLoginHandler is created for the result; it is not the handler
                // whose messages onDestroy removes.
                fragment.startAccessTokenThread(new TwitterLoginHandler(fragment));
            } else {
                fragment.reportProgress(2);
            }
            // Returning true stops the web view from loading the callback URL itself; every other
            // URL returns false and loads normally.
            return true;
        } else {
            return false;
        }
    }
}
