/*
 * Manages the Twitter link for the signed-in user: it checks whether an account is linked, links
 * one with the stored access token and secret, unlinks it, and shows a login fragment when the
 * tokens are missing or rejected. Each operation stores its pending request in one of three
 * fields. The callback it passes clears that field when the request finishes and reports a new
 * TwitterLinkState through setState, which notifies the registered listeners. Only one request
 * runs at a time: while any of the three fields is set, fetchStatus, linkTwitter and unlinkTwitter
 * are dropped. cancelRequests detaches the listeners and cancels whatever request is pending.
 */
package com.talmera.android.client.facebook;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.android.client.share.TwitterLoginFragment;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.SocialData;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.social.SocialApi;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.util.HashSet;
import java.util.Set;

public class TwitterLinkManager {

    /**
     * showLogin uses it to swap in the login fragment, and TwitterLoginCallback uses it to pop
     * that fragment again.
     */
    FragmentManager fragmentManager;

    /**
     * Pending request handles, package-visible so that each callback can null its own field when
     * its request finishes.
     */
    RequestExecutable statusRequest;
    RequestExecutable linkRequest;
    RequestExecutable unlinkRequest;

    /**
     * UNKNOWN until the first callback reports a state.
     */
    private TwitterLinkState state;
    /**
     * Set by TwitterStatusCallback when a status fetch succeeds; null until then.
     */
    SocialData linkedData;

    /**
     * Id of the view container whose content the login fragment replaces.
     */
    private int containerId;

    /**
     * A HashSet, so adding the same listener twice registers it only once, and the order in which
     * listeners are notified is not defined.
     */
    private Set<TwitterLinkListener> listeners;

    private DaisyCoreApi socialService;
    private UserApi sessionService;
    private SocialApi socialApi;

    static final String TAG = TwitterLinkManager.class.getCanonicalName();

    public TwitterLinkManager(FragmentManager fragmentManager, int containerId) {
        socialService = ApiRegistryProvider.getRegistry().get(DaisyCoreApi.class);
        socialApi = ApiRegistryProvider.getRegistry().get(SocialApi.class);
        sessionService = ApiRegistryProvider.getRegistry().get(UserApi.class);
        listeners = new HashSet<TwitterLinkListener>();
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;

        state = TwitterLinkState.UNKNOWN;
    }

    /**
     * The presenter, TwitterLoginCallback, calls linkTwitter again once a login is granted. The
     * transaction is added to the back stack so that callback can pop it. commitAllowingStateLoss
     * lets the commit run even after the host has saved its instance state.
     */
    public void showLogin() {
        TwitterLoginFragment getPermissionFragment  = new TwitterLoginFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, getPermissionFragment);
        getPermissionFragment.setPresenter(new TwitterLoginCallback(this));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void fetchStatus() {
        if(isRequestInProgress()) {
            Log.d(TAG, "Request already in progress. Ignoring...");
            return;
        }
        // TwitterStatusCallback stores the linked data and sets LINKED on success, and sets
        // UNLINKED on any failure.
        String userId = sessionService.getAccount().getUserId();
        statusRequest = socialApi.getTwitterStatus(userId, new TwitterStatusCallback(this))
                .execute(socialService.getSpiceManager());
    }

    public void linkTwitter() {
        if(isRequestInProgress()) {
            Log.d(TAG, "Request already in progress. Ignoring...");
            return;
        }
        String token = PreferencesStore.getStoredTwitterAccessToken();
        String secret = PreferencesStore.getStoredTwitterAccessTokenSecret();
        // Both values are required. If either is null or empty the user is sent to log in, and
        // since no request is stored the in-progress guard stays open.
        if(TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
            Log.w(TAG, "Account not authorized. Authenticating...");
            showLogin();
        } else {
            String userId = sessionService.getAccount().getUserId();
            linkRequest = socialApi.linkTwitter(userId, token, secret, new TwitterLinkCallback(this))
                    .execute(socialService.getSpiceManager());
        }
    }

    public void unlinkTwitter() {
        if(isRequestInProgress()) {
            Log.d(TAG, "Request already in progress. Ignoring...");
            return;
        }
        String userId = sessionService.getAccount().getUserId();
        unlinkRequest = socialApi.unlinkTwitter(userId, new TwitterUnlinkCallback(this)).execute(
                socialService.getSpiceManager());
    }

    public TwitterLinkState getState() {
        return state;
    }

    public SocialData getSocialData() {
        return linkedData;
    }

    public void clearTwitterTokens() {
        PreferencesStore.setTwitterAccessToken(null);
        PreferencesStore.setTwitterAccessTokenSecret(null);
    }

    public void addListener(TwitterLinkListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(TwitterLinkListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Listeners get the old and new state before the field changes, so getState called inside
     * onStateChanged still returns the old value. They are notified even when newState equals the
     * current state.
     */
    void setState(TwitterLinkState newState) {
        for(TwitterLinkListener listener : listeners) {
            listener.onStateChanged(state, newState);
        }
        state = newState;
    }

    private boolean isRequestInProgress() {
        // Shared guard for fetchStatus, linkTwitter and unlinkTwitter.
        return statusRequest != null || linkRequest != null || unlinkRequest != null;
    }

    /**
     * Listeners are cleared first, so a callback that still arrives changes the state without
     * notifying the former listeners. Nulling each field opens the in-progress guard again.
     */
    public void cancelRequests() {
        listeners.clear();
        if(statusRequest != null) {
            statusRequest.cancel();
            statusRequest = null;
        }
        if(linkRequest != null) {
            linkRequest.cancel();
            linkRequest = null;
        }
        if(unlinkRequest != null) {
            unlinkRequest.cancel();
            unlinkRequest = null;
        }
    }

}
