/*
 * Runs Twitter sign-in inside a web view and reports success or failure through a
 * LoginProgressListener. Saved credentials with a positive user id are reused directly. Otherwise
 * a RequestTokenThread fetches a request token, TwitterLoginHandler loads the authentication page,
 * and TwitterWebViewClient catches the callback URL. That callback starts an AccessTokenThread,
 * whose result is reported as progress 1 or 2. The threads share the twitter client, the static
 * request token and oauthVerifier through this fragment's fields.
 */
package com.talmera.android.client.share;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.WebViewNoSuggestions;
import com.talmera.android.client.login.entrance.BaseLoginFragment;
import com.talmera.android.client.login.listeners.LoginProgressListener;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.social.TwitterProfile;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Fragment used to render the Twitter Web View and its login flow.
 */
public class TwitterLoginFragment extends BaseLoginFragment {
    static final String TAG = TwitterLoginFragment.class.getSimpleName();

    /**
     * Static so the token outlives this instance and both background threads can reach it;
     * RequestTokenThread writes it and AccessTokenThread reads it.
     */
    static RequestToken requestToken;

    Twitter twitter;
    /**
     * Set by TwitterWebViewClient from the callback URL before the access-token thread starts.
     */
    String oauthVerifier;
    String authUrl;
    
    ProgressBar progressBar;
    WebViewNoSuggestions webView;
    private LoginProgressListener progressListener;
    private Thread requestTokenThread;
    private Thread accessTokenThread;
    private TwitterLoginHandler loginHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is created here because onCreateView either sets a saved token on it or hands
        // it to the request-token thread.
        twitter = TwitterProfile.createClient(getActivity());
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_twitter_webview_layout, container, false);
        webView = (WebViewNoSuggestions) view.findViewById(R.id.twitter_webview);
        webView.setWebViewClient(new TwitterWebViewClient(this));
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        
        if (getActivity() instanceof MainBeatsActivity) {
            ((MainBeatsActivity) getActivity()).hidePlayerTransportNow();
        }

        String savedAccessToken = PreferencesStore.getTwitterAccessToken();
        String savedAccessTokenSecret = PreferencesStore.getTwitterAccessTokenSecret();
        long savedTwitterUserId = PreferencesStore.getTwitterUserId();

        // Only the token and a positive user id are checked; the secret is passed on as read.
        if (savedAccessToken != null && savedTwitterUserId > 0) {
            // reuse the saved credentials instead of starting the OAuth flow
            try {
                AccessToken accessToken = new AccessToken(savedAccessToken, savedAccessTokenSecret);
                twitter.setOAuthAccessToken(accessToken);

                // Writes the saved values back through UserApi without any network call.
                persistTwitterData(savedAccessToken, savedAccessTokenSecret, savedTwitterUserId);

            } catch (IllegalStateException e) {
                // A failure to set the saved token is reported as progress 2, the login-failed
                // code.
                Log.e(TAG, Log.getStackTraceString(e));
                reportProgress(2);
            }
        } else {
            // Created on the thread running onCreateView, so handleMessage runs there and can
            // touch the web view and progress bar.
            loginHandler = new TwitterLoginHandler(this);
            startRequestTokenThread(loginHandler);
        }
        return view;
    }

    /**
     * Writes the token, secret and user id into UserApi.
     */
    final void persistTwitterData(String token, String tokenSecret, long userId) {
        AppLog.log(false, TAG, "persistTwitterData");
        AppLog.log(false, TAG, "\t accessToken: <hidden>");
        AppLog.log(false, TAG, "\t accessTokenSecret: <hidden>");
        AppLog.log(false, TAG, "\t userId: " + userId);

        UserApi uapi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        uapi.setTwitterAccessToken(token);
        uapi.setTwitterAccessTokenSecret(tokenSecret);
        uapi.setTwitterUserId(userId);
    }
    
    /**
     * Used for the request token pair, which goes into the same UserApi slots as the access token.
     * persistTwitterData overwrites these slots once the access exchange succeeds.
     */
    void persistTwitterAccessTokenAndSecret(String accessToken, String accessTokenSecret) {
        AppLog.log(false, TAG, "persistTwitterAccessTokenAndSecret");
        AppLog.log(false, TAG, "\t accessToken: <hidden>");
        AppLog.log(false, TAG, "\t accessTokenSecret: <hidden>");

        UserApi uapi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        uapi.setTwitterAccessToken(accessToken);
        uapi.setTwitterAccessTokenSecret(accessTokenSecret);
    }
    
    private void startRequestTokenThread(Handler handler) {
        requestTokenThread = new RequestTokenThread(this, handler);
        requestTokenThread.start();
    }
    
    void startAccessTokenThread(Handler handler) {
        accessTokenThread = new AccessTokenThread(this, handler);
        accessTokenThread.start();
    }
    
    // progress: 1 = login succeeded, 2 = login failed
    void reportProgress(int progress) {
        if (progressListener != null) {
            // The first argument is always 0 here; only the second carries the 1 or 2 code.
            progressListener.onProgress(0, progress);
        }
    }

    @Override
    public void setPresenter(LoginProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener first means any later reportProgress call does nothing.
        progressListener = null;
        if (requestTokenThread != null) {
            requestTokenThread.interrupt();
        }
        if (accessTokenThread != null) {
            accessTokenThread.interrupt();
        }
        // Interrupting does not recall a message already posted, so pending messages on the
        // handler created in onCreateView are removed as well.
        if (loginHandler != null) {
            loginHandler.removeCallbacksAndMessages(null);
        }
        if (getActivity() instanceof MainBeatsActivity) {
            ((MainBeatsActivity) getActivity()).showPlayerTransport();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        webView = null;
    }

}
