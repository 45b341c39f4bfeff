/*
 * Runs on the fragment's thread and turns messages from the two token threads into UI steps. It
 * hides the progress bar on any message. A successful -3 stores the request token pair and loads
 * the authentication page with force_login=true added. Every other outcome of -3 or -4 becomes a
 * progress report of 1 or 2.
 */
package com.talmera.android.client.share;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import twitter4j.auth.RequestToken;

/**
 * Handles Twitter actions and reports progress.
 */
@SuppressLint("HandlerLeak")
class TwitterLoginHandler extends Handler {
    final TwitterLoginFragment fragment;

    TwitterLoginHandler(TwitterLoginFragment parentFragment) {
        fragment = parentFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
            
        }

        // what: -3 = request token, -4 = access token; arg1: -1 = success
        if (msg.what == -3) {
            if (msg.arg1 == -1) {
                // obj holds the request token only on success; the failure branch never reads it.
                RequestToken requestToken = (RequestToken) msg.obj;

                fragment.persistTwitterAccessTokenAndSecret(requestToken.getToken(), requestToken.getTokenSecret());

                fragment.authUrl = requestToken.getAuthenticationURL();

                Uri uri = Uri.parse(fragment.authUrl).buildUpon()
                        .appendQueryParameter("force_login", "true").build();

                // webView is null after onDestroyView, so a late message does not load into a
                // destroyed view.
                if (fragment.webView != null)
                    fragment.webView.loadUrl(uri.toString());
            } else {
                fragment.reportProgress(2);
            }
        } else if (msg.what == -4) {
            if (msg.arg1 == -1) {
                fragment.reportProgress(1);
            } else {
                fragment.reportProgress(2);
            }
        }
    }
}
