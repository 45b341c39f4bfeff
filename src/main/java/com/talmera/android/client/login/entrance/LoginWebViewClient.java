/*
 * Drives the login flow from a TosWebViewFragment's web view. It logs each WebViewClient callback
 * and hides the fragment's loader when a page finishes. It also intercepts URLs with known path
 * markers to continue the flow, return to the carrier offer or resend a PIN. errorOccurred is
 * shared between the callbacks: once it is set, later errors are ignored and finished pages no
 * longer hide the loader.
 */
package com.talmera.android.client.login.entrance;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

final class LoginWebViewClient extends WebViewClient {
    final TosWebViewFragment fragment;
    private boolean errorOccurred;

    LoginWebViewClient(TosWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppLog.log(false, TosWebViewFragment.TAG, "onPageStarted");
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AppLog.log(false, TosWebViewFragment.TAG, "onPageFinished: " + url);
        super.onPageFinished(view, url);
        // After an error, the loader stays visible while LoginActivity checks subscription status.
        if (!errorOccurred) {
            fragment.loader.hide();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        AppLog.log(false, TosWebViewFragment.TAG, "onReceivedHttpAuthRequest");
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        AppLog.log(false, TosWebViewFragment.TAG, "onReceivedSslError");
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AppLog.log(false, TosWebViewFragment.TAG, "onReceivedError - errorCode: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
        // errorOccurred is never reset on this client, so it holds for every later callback.
        if (!errorOccurred) {
            errorOccurred = true;
            // Only the first error moves the login flow on
            continueLoginFlow(false);
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        AppLog.log(false, TosWebViewFragment.TAG, "onTooManyRedirects");
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.log(false, TosWebViewFragment.TAG, "shouldOverrideUrlLoading: " + url);
        Log.d(TosWebViewFragment.TAG, "URL should be directed to: " + url);

        // Returning true keeps the WebView from loading the URL. Unmatched URLs return false and
        // load normally.
        boolean handledUrl = true;

        // Markers are matched by substring in this order. A URL containing android/cancel returns
        // to the carrier offer flow. android/resend resends the PIN and stays on the page. Every
        // other marker checks subscription status.
        if (url.contains("android/thank-you")) {
            continueLoginFlow(false);
        } else if (url.contains("android/cancel")) {
            continueLoginFlow(true);
        } else if (url.contains("android/continue")) {
            continueLoginFlow(false);
        } else if (url.contains("android/resend")) {
            resendPin();
        } else if (url.contains("partner/android/fail")) {
            continueLoginFlow(false);
        } else {
            handledUrl = false;
        }
        return handledUrl;
    }

    /**
     * When backPressed is true, posts the carrier offer flow again; when false, asks LoginActivity
     * to check subscription status. A fragment without a LoginActivity host, including a detached
     * one, does nothing.
     */
    private void continueLoginFlow(boolean backPressed) {
        AppLog.log(false, TosWebViewFragment.TAG, "continueLoginFlow: " + backPressed);
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof LoginActivity) {
            if (backPressed) {
                ((LoginActivity) activity).postCarrierOfferFlow(true);
            } else {
                ((LoginActivity) activity).checkSubscriptionStatus();
            }
        }
    }

    /**
     * Re-sends the carrier invite for the current user to fragment.phoneNumber, but only while the
     * fragment is hosted by LoginActivity.
     */
    private void resendPin() {
        AppLog.log(false, TosWebViewFragment.TAG, "resendPin");
        if (fragment.getActivity() instanceof LoginActivity) {
            ApiRegistryProvider.getRegistry().getApi(UserApi.class)
                    .inviteCarrierUser(PreferencesStore.getUserId(), fragment.phoneNumber, null)
                    .execute(new DaisySpiceManager());
        }
    }
}
