package com.talmera.android.client.facebook;

import android.app.Activity;
import android.util.Log;

import com.talmera.androidsdk.model.SocialData;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.social.SocialApi;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class controls the facebook linking to beats API.
 *
 * Necessary to initiate facebook authorization, and afterwards.
 * Provides the API to query the facebook link state.
 */
public class FacebookLinker {

    /**
     * Package-visible so that the callback classes can log under the same tag.
     */
    static final String tag = FacebookLinker.class.getCanonicalName();

    private static final String[] basicPermissions = new String[] { "public_profile", "user_friends", "email", "user_birthday" };

    /**
     * The publish set is the basic set plus publish_actions; LinkStatusCallback treats a link as
     * full privilege only if every one of these is granted.
     */
    public static final String[] publishPermissions = new String[] { "public_profile", "user_friends", "email", "user_birthday", "publish_actions" };

    // we need to keep track of the session callback, so we can remove them later
    private static Set<Session.StatusCallback> callbacks = new HashSet<Session.StatusCallback>();

    private RequestAsyncTask profileTask;
    private RequestAsyncTask permissionsTask;

    /**
     * A non-null value marks a request in flight; the callbacks set these back to null when they
     * finish.
     */
    RequestExecutable statusRequest;
    RequestExecutable linkRequest;
    RequestExecutable unlinkRequest;

    SocialData socialData;

    private SocialApi socialApi = ApiRegistryProvider.getRegistry().getApi(SocialApi.class);

    UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);

    private Set<LinkStateListener> linkStateListeners = new HashSet<LinkStateListener>();
    Set<SocialDataListener> socialDataListeners = new HashSet<SocialDataListener>();

    Session.StatusCallback sessionCallback = new SessionStatusCallback(this);

    private DaisySpiceManager requestExecutor = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getSpiceManager();

    Activity activity;

    private List<String> requestedPermissions;
    LinkState linkState;

    // lets the session and request callbacks reach the private members below
    static void setLinkState(FacebookLinker linker, LinkState newState) {
        linker.setLinkState(newState);
    }

    static void linkFacebook(FacebookLinker linker, boolean startSessionIfDead) {
        linker.linkFacebook(startSessionIfDead);
    }

    /**
     * Constructor
     * @param activity the activity to be used as {@link Context} in the various android api's used
     * @param publishing true more relaxed user rights, should allow this app to automatically
     *                   publish text messages to facebook.
     */
    public FacebookLinker(Activity activity, boolean publishing) {
        this.activity = activity;

        // The permission list chosen here is used both when opening the session and when asking
        // for new permissions.
        requestedPermissions = Arrays.asList(publishing? publishPermissions:basicPermissions);


        ////////////////////////////////////////////////////////////////////////////////////////////
        // Setup a {@link Session} to control user authentication and session status.
        //
        // To avoid monopolizing the android facebook api's session, we need to make sure that
        // session callbacks are removed as part of the {@link Activity} life-cycle. Otherwise
        // all previously created {@link Session.StatusCallbacks} would be enacted, making the
        // authentication completely break down.
        Session session = Session.getActiveSession();

        if (session != null) {
            // if there is a previous session, then remove all callbacks from it (we have been reproduced)
            for (Session.StatusCallback cb : callbacks) {
                session.removeCallback(cb);
            }
        }

        // add the callback to the factory
        callbacks.add(sessionCallback);

        // fetch an active session and use it as a start
        openActiveSession();

        // Set after openActiveSession, because its callback may fire and read linkState.
        linkState = LinkState.UNKNOWN;
    }

    /**
     * Reuses a saved session without showing UI, or builds and activates a new one, then attaches
     * this instance's callback exactly once. Does nothing after release, once activity is null.
     */
    final void openActiveSession() {

        if (activity != null) {
            Session activeSession = Session.getActiveSession();

            if (activeSession != null) {
                // clean up old instances
                activeSession.removeCallback(sessionCallback);
            }

            // attempts to open a previously saved session. Note that it will be silent.
            Session session = Session.openActiveSession(activity, false, null);

            // A closed session cannot be reopened, so a new one is built and made active.
            if (session == null || session.isClosed()) {
                // create a new session
                session = new Session.Builder(activity).build();
                Session.setActiveSession(session);
            }

            // register the session
            session.addCallback(sessionCallback);

        }
    }

    /**
     * Only one request of any kind runs at a time; a call made while another is pending is
     * dropped, not queued.
     */
    public void fetchStatus() {

        if (hasPendingRequest()) {
            Log.d(tag, "Request already in progress. Ignoring...");
            return;
        }


        // need an instance to query beats web for facebook link information
        String userId = userApi.getAccount().getUserId();

        statusRequest = socialApi.getFacebookStatus(userId, new LinkStatusCallback(this)).execute(requestExecutor);
    }


    /**
     * Starts the process of sending a request to facebook for app authorization
     */
    public void authorize() {
        // Assumes an active session exists; it throws if Session.getActiveSession returns null.
        if (Session.getActiveSession().isOpened()) {
            requestPublishPermissions(activity);
        } else {
            openSession();
        }
    }

    /**
     * Opens a new active session.
     * Used to transition from a read session into the publish session
     * after the user has approved the list of publish permissions
     */
    private void openSession() {
        // transition from read to active
        Session session = Session.getActiveSession();

        if (session.isOpened()) {
            Log.d(tag, "Facebook session already opened");
            return;
        }

        Session.OpenRequest request = new Session.OpenRequest(activity).setPermissions(requestedPermissions);

        // Opening for publish requests the full requestedPermissions list in one step.
        session.openForPublish(request);

    }


    public void requestPublishPermissions(Activity activity) {
        Session currentSession = Session.getActiveSession();

        // New permissions can only be requested on an open session.
        if (!currentSession.isOpened()) {
            Log.w(tag, "Account is not authorized. Unable to reauthorize Facebook");
            return;
        }

        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, requestedPermissions);

        // Request code for the permissions request.
        newPermissionsRequest.setRequestCode(64206);
        currentSession.requestNewPublishPermissions(newPermissionsRequest);
    }

    public void linkAccount() {
        linkFacebook(true);
    }

    /**
     * Set the facebook account state to be linked to a valid facebook session
     */
    private void linkFacebook(boolean startSessionIfDead) {

        // Also dropped while a status request is in flight, including the one LinkCallback starts
        // after a successful link.
        if (hasPendingRequest()) {
            Log.d(tag, "Request already in progress. Ignoring...");
            return;
        }

        Session session = Session.getActiveSession();

        // With no open session, authorization is started and the link is retried from the session
        // callback when it opens.
        if (!session.isOpened()) {
            Log.i(tag, "FB Session closed. Authenticating...");

            authorize();
            return;
        }

        // need an instance to query beats web for facebook link information
        String userId = userApi.getAccount().getUserId();

        // link it
        linkRequest = socialApi.linkFacebook(userId,
                session.getAccessToken(),
                new LinkCallback(this, startSessionIfDead)).execute(requestExecutor);
    }

    /**
     * unlink the facebook beats account from the currently logged user
     * This function triggers an async network request, with result available as {@link #getLinkState()}
     */
    public void unlinkAccount() {

        if (hasPendingRequest()) {
            Log.d(tag, "Request already in progress. Ignoring...");
            return;
        }


        // need an instance to query beats web for facebook link information
        String userId = userApi.getAccount().getUserId();

        unlinkRequest = socialApi.unlinkFacebook(userId, new UnlinkCallback(this)).execute(requestExecutor);
    }

    public void logout() {

        Session session = Session.getActiveSession();

        // Closing also clears the stored token, so the next open needs a new login.
        if (session.isClosed()) {
            Log.w(tag, "Cannog close an alraedy closed session");
            return;
        }

        session.closeAndClearTokenInformation();
    }

    /**
     * @return Returns the current state of the profile in relation to the facebook beats account
     */
    public LinkState getLinkState() {
        return linkState;
    }

    /**
     * Returns the last known status of the connected facebook account
     *
     * @return a SocialData that is the representation of the facebook profile.
     *
     */
    public SocialData getSocialData() {
        return socialData;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Link State Listeners
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void addLinkStateListener(LinkStateListener linkStateListener) {
        linkStateListeners.add(linkStateListener);
    }

    public void removeLinkStateListener(LinkStateListener linkStateListener) {
        linkStateListeners.remove(linkStateListener);
    }

    public void addSocialDataListener(SocialDataListener socialDataListener) {
        socialDataListeners.add(socialDataListener);
    }

    public void removeSocialDataListener(SocialDataListener socialDataListener) {
        socialDataListeners.remove(socialDataListener);
    }


    private void setLinkState(LinkState newState) {

        // Listeners receive the old and new state before the field is updated, so getLinkState
        // still returns the old state during the callback.
        for (LinkStateListener listener : linkStateListeners) {
            listener.onLinkStateChanged(linkState, newState);
        }

        linkState = newState;
    }

    /**
     * True while any status, link or unlink request is unfinished.
     */
    private boolean hasPendingRequest() {
        return statusRequest != null || linkRequest != null || unlinkRequest != null;
    }


    /**
     * Clean up any leftover resources.
     * Make sure to not perform any operation using this object after calling this method. See warnings
     * for each call.
     */
    public void release() {
        // we should kick the relevant session callback out, and return into a pending, active session
        callbacks.remove(sessionCallback);

        // fetch the current active session, it should be still active.
        Session activeSession = Session.getActiveSession();

        if (activeSession != null) {
            // need to attach the active session to the previously registered callbacks
            for (Session.StatusCallback callback : callbacks) {
                activeSession.addCallback(callback);
            }

            activeSession.removeCallback(sessionCallback);
        }

        linkStateListeners.clear();

        // kill all pending request finishing right now their work
        if (profileTask != null) {
            profileTask.cancel(true);
            profileTask = null;
        }

        if (permissionsTask != null) {
            permissionsTask.cancel(true);
            permissionsTask = null;
        }

        if (statusRequest != null) {
            statusRequest.cancel();
            statusRequest = null;
        }

        if (linkRequest != null) {
            linkRequest.cancel();
            linkRequest = null;
        }

        if (unlinkRequest != null) {
            unlinkRequest.cancel();
            unlinkRequest = null;
        }

        // Once this is null, openActiveSession does nothing.
        activity = null;
    }
}
