package com.talmera.androidsdk.toolbox.core.request;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.b.c.CoreModuleHolder;
import com.talmera.androidsdk.toolbox.core.Refreshable;
import com.talmera.androidsdk.toolbox.core.api.token.RenewTokenCallback;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.auth.RefreshAccountRequest;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.spice.NetworkConnectivityCallbacks;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;

/**
 * The RequestState Manager will take care of:
 * <p/>
 * - checking requests to SpiceManager to ensure valid and enqueue / dequeue them as needed.
 * <p/>
 */
public class RequestManager {
    static final String logTag = RequestManager.class.getSimpleName();

    /**
     * State, token flags and the timer are static but set in the constructor, so they hold valid
     * values only once the singleton exists.
     */
    private static RequestState state;
    private static AtomicBoolean tokenExpired;
    private static AtomicBoolean renewing;
    private LinkedBlockingQueue<Pair<SpiceRequest<?>, SpiceManager>> queue;
    private static Timer offlineTimer;

    private final DaisyCoreApi requestStore;
    private final ApiRegistry sdk;
    static Handler handler = new ConnectivityHandler();

    private Refreshable listener;

    RequestManager() {
        state = RequestState.READY;
        tokenExpired = new AtomicBoolean(false);
        renewing = new AtomicBoolean(false);
        this.queue = new LinkedBlockingQueue();
        this.sdk = ApiRegistryProvider.getRegistry();
        this.requestStore = sdk.getApi(DaisyCoreApi.class);
    }

    public static RequestManager getInstance() {
        return RequestManagerHolder.instance;
    }

    /**
     * Creates the shared instance ahead of its first use.
     */
    public static void init() {
        getInstance();
    }

    public void clearQueue() {
        if (queue != null) {
            queue.clear();
        }
    }

    boolean isQueueEmpty() {
        boolean ret = true;

        if (queue != null) {
            ret = queue.isEmpty();
        }

        return ret;
    }

    /**
     * Precedence is no network, then renewal in progress, then token expiry; READY is returned
     * only when none apply.
     */
    private synchronized RequestState currentState() {
        RequestState state = RequestState.READY;

        if (!RequestManager.isNetworkConnected()) {
            state = RequestState.NETWORK_NOT_CONNECTED;
        } else if (renewing.get()) {
            state = RequestState.IS_RENEWING;
        } else {
            //Check to see if auth token has expired...
            checkAuthExpiration();

            if (tokenExpired.get()) {
                state = RequestState.TOKEN_EXPIRED;
            }
        }

        return state;
    }

    /**
     * Set the auth token expiration time.
     *
     * @param expire true for expires, false for not expires.
     */
    public synchronized void setTokenExpired(boolean expire) {
        Log.i(logTag, "Token expired set as: " + expire);

        tokenExpired.set(expire);

        // Clearing expiry also ends any renewal so queued requests can be drained again.
        if (!expire) {
            renewing.set(false);
        }
    }

    /**
     * Check to see if the auth token has expired and set the state of the expiration accordingly
     */
    private synchronized void checkAuthExpiration() {
        Log.i(logTag, "\t checkAuthExpirationTime");

        long expTime = PreferencesStore.getAuthExpiresAt();
        long refreshTime = PreferencesStore.getAuthRefreshAt();

        // No expiration info stored.
        if (expTime == -1L || expTime == 0L) {
            return;
        }

        // Seconds left before expiry; stored times are in seconds, so milliseconds are divided by
        // 1000.
        long difference = expTime - (System.currentTimeMillis() / 1000L);

        Log.d(logTag, "\t\t difference: " + difference);
        Log.d(logTag, "\t\t refreshTime: " + refreshTime);

        // Check to see if the difference between now and the expire time is within the refresh time.
        if (difference <= refreshTime) {
            setTokenExpired(true);
        }
    }

    /**
     * Enqueue or execute request immediately if the network is connected.
     * Called with null arguments to process the queue and any needed auth refresh.
     *
     * @param pendingRequest (optional)
     * @param spiceManager   (optional)
     */
    @SuppressWarnings("rawtypes")
    <T> void executeOrQueueRequest(SpiceRequest<T> pendingRequest, SpiceManager spiceManager) {
        Log.i(logTag, "executeOrQueueRequest");

        // The computed state is written to the shared static field that renewTokenIfExpired reads
        // next.
        state = currentState();

        Log.i(logTag, "\t Network State: " + state.name());

        synchronized (state) {
            switch (state) {
                case NETWORK_NOT_CONNECTED:
                    // Offline requests are queued for retry and also failed at once with a 408, so
                    // listeners hear about the failure right away.
                    startOfflineTimer();
                    appendToQueue(pendingRequest, spiceManager);

                    if (null != pendingRequest) {
                        notifyRequestTimeout(pendingRequest);
                    }

                    break;
                case IS_RENEWING:
                    // Cancelled requests bypass the queue even while renewing; the token refresh
                    // request is one of these.
                    if (null != pendingRequest && spiceManager != null) {
                        if (!pendingRequest.getCancelled()) {
                            appendToQueue(pendingRequest, spiceManager);
                        } else {
                            pendingRequest.postExecute(spiceManager);
                        }
                    }

                    break;
                case READY:
                    if (pendingRequest != null && spiceManager != null) {
                        pendingRequest.postExecute(spiceManager);
                    }

                    // Replays queued requests through this method, so each one is checked against
                    // the state again.
                    drainQueue();

                    break;
                // Reached for TOKEN_EXPIRED: the request is queued and a single renewal is
                // started.
                default:
                    Log.d(logTag, "\t\t Default - An error is being reported.");

                    if (pendingRequest != null && pendingRequest.getCancelled()) {
                        pendingRequest.postExecute(spiceManager);
                    } else {
                        appendToQueue(pendingRequest, spiceManager);

                        renewTokenIfExpired();
                    }

                    break;
            }
        }
    }

    /**
     * Notifies the listener that the given request has timed out.
     *
     * @param pendingRequest
     * @param <T>
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private <T> void notifyRequestTimeout(SpiceRequest<T> pendingRequest) {
        com.octo.android.robospice.persistence.exception.SpiceException error = new com.octo.android.robospice.persistence.exception.SpiceException(new HttpResponseException(HttpStatus.SC_REQUEST_TIMEOUT,
                "{code:\"408\",message:\"Request Timeout\"}"));

        RequestListener listener = pendingRequest.getListener();
        if (null != listener) {
            listener.onRequestFailure(error);
        }
    }

    /**
     * Renew the access token if the tokens are expired.
     */
    private synchronized void renewTokenIfExpired() {
        Log.d(logTag, "Token renewal called.");

        switch (state) {
            case TOKEN_EXPIRED:
                enqueueTokenRefresh();

                //set flag to true to avoid recursive token expired requests:
                renewing.set(true);
                break;
            default:
                //no-op
                break;
        }
    }

    /**
     * Post a session event.
     */
    public synchronized void postSessionEvent() {
        SessionListener event = new SessionListener();

        SdkInitializer.init(event);
    }

    /**
     * Executes a refresh token request on the core spice manager.
     */
    private synchronized void enqueueTokenRefresh() {
        RenewTokenCallback listener = new RenewTokenCallback(sdk);

        RefreshAccountRequest request = new RefreshAccountRequest(ApiRoute.RefreshToken_daisy, sdk, true);
        request.setPriority(0);

        DaisySpiceManager spiceManager = this.requestStore.getSpiceManager();
        SpiceRequest<?> refreshRequest = new SpiceRequest<>(request, listener);
        // Marked cancelled so it skips the queue and is sent straight away during renewal.
        refreshRequest.setCancelled(true);
        refreshRequest.setShouldRetryOnFail(false); //won't appear on queue.
        refreshRequest.postExecute(spiceManager);
    }

    /**
     * Drain the queue and resend requests
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private synchronized void drainQueue() {
        if (queue == null || queue.size() == 0) {
            return;
        }

        // Each polled entry may be queued again if the state changes mid-drain, and it goes back
        // onto this same queue.
        int count = queue.size();
        while (count-- > 0 && !queue.isEmpty()) {
            Pair<SpiceRequest<?>, SpiceManager> holder = queue.poll();
            executeOrQueueRequest(holder.first, holder.second);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private synchronized <T> void appendToQueue(SpiceRequest<T> pending, SpiceManager executable) {
        Log.i(logTag, "APPEND TO QUEUE " + pending + " / " + executable);
        if (pending == null || queue == null || executable == null) {
            return;
        }

        // Requests that must not retry are dropped rather than queued.
        if (pending.getShouldRetryOnFail()) {
            Pair<SpiceRequest<?>, SpiceManager> holder = new Pair(pending, executable);

            queue.add(holder);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void failQueuedRequests() {
        renewing.set(false);

        if (queue == null) {
            return;
        }

        Iterator<Pair<SpiceRequest<?>, SpiceManager>> it = queue.iterator();
        while (it.hasNext()) {
            Pair<SpiceRequest<?>, SpiceManager> holder = it.next();
            SpiceRequest pending = holder.first;
            if (pending != null) {
                com.octo.android.robospice.persistence.exception.SpiceException error = new com.octo.android.robospice.persistence.exception.SpiceException(new HttpResponseException(HttpStatus.SC_REQUEST_TIMEOUT,
                        "{code:\"408\",message:\"Request Timeout\"}"));

                // Assumes a non-null listener on every queued request.
                pending.getListener().onRequestFailure(error);
            }
        }
    }

    public static boolean isNetworkConnected() {
        Application application = ApplicationHolder.getApplication();
        ConnectivityManager cm = (ConnectivityManager)
                application.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A network that is still connecting counts as connected.
        return activeNetwork == null ?
                false : activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Only a caller passing the platform Application class name is allowed; it then processes the
     * queue with no new request.
     */
    public synchronized void initFromApplication(String clazz) {
        if (!Application.class.getName().equals(clazz)) {
            throw new RuntimeException(
                    "Calls to this method are not allow from outside of the library");
        }

        executeOrQueueRequest(null, null);
    }

    /**
     * Stores the refresh margin as a percentage of the remaining lifetime: expires 3600 seconds
     * ahead at 20 percent gives 720.
     */
    public synchronized void setAuthTokenMargin(long expires) {
        Log.i(logTag, "setAuthTokenMargin");

        double refreshTime = getPercentageBufferTime(expires, System.currentTimeMillis() / 1000);

        //Set the time in seconds before the auth token expires where it will refresh.

        if (Long.MAX_VALUE > refreshTime) {
            PreferencesStore.setAuthRefreshAt((long) refreshTime);
        }

        Log.d(logTag, "\t refreshTime: " + (long) refreshTime);
    }

    /**
     * Returns the difference of the passed in expires time against the current time, multiplied by the
     * configured buffer percentage.
     *
     * @param expires Time in seconds when the token expires.
     * @param now     Current time in seconds.
     * @return The buffer time in seconds based on the configured percentage.
     */
    private final double getPercentageBufferTime(long expires, long now) {
        Log.i(logTag, "\t\t getPercentageBufferTime");

        int percentAsInt = CoreModuleHolder.getInstance().getPreemptiveAuthPercentage();
        // The configured percent is an integer, so 20 becomes 0.2.
        double percent = percentAsInt * .01d;

        Log.d(logTag, "\t\t\t percentAsInt: " + percentAsInt);
        Log.d(logTag, "\t\t\t percent: " + percent);

        return (expires - now) * percent;
    }

    /**
     * Starts a timer to check for an Internet connection, used when the SDK realizes it is not connected and initiates monitoring
     * of the situation.
     */
    @SuppressWarnings("rawtypes")
    private void startOfflineTimer() {
        // Only one offline timer runs at a time; it stays set until cancelOfflineTimer clears it.
        if (null != offlineTimer) {
            return;
        }

        NetworkConnectivityCallbacks config = this.requestStore.getConnectivityCallbacks();
        // Without connectivity callbacks there are no timeouts to report, so no monitoring starts.
        if (null == config) {
            return;
        }

        offlineTimer = new Timer();

        // Ticks every 1000 ms, starting at once; the task counts elapsed time as ticks times this
        // interval.
        ConnectivityTimerTask timerTask = new ConnectivityTimerTask(this, config, 1000);
        try {
            offlineTimer.scheduleAtFixedRate(timerTask, 0l, 1000l);
        } catch (IllegalStateException e) {
            Log.e(logTag, "Exception when trying to schedule timer: " + e.toString());
        }
    }

    /**
     * Cancels a running offline timer in the event the network is restored.
     */
    public static void cancelOfflineTimer() {
        Log.d(logTag, "Offline timer canceled.");

        if (null != offlineTimer) {
            offlineTimer.cancel();
            offlineTimer = null;
        }
    }

    /**
     * Returns to the initial state, dropping queued requests without notifying their listeners.
     */
    public synchronized void reset() {
        RequestManager.state = RequestState.READY;
        tokenExpired.set(false);
        renewing.set(false);

        RequestManager.cancelOfflineTimer();
        clearQueue();
    }

    public synchronized void shutdown() {
        stopOfflineRequest();

        reset();
    }

    private void stopOfflineRequest() {
        DaisySpiceManager manager = this.requestStore.getSpiceManager();

        if (manager != null && manager.isStarted()) {
            manager.shouldStop();
        }
    }

    /**
     * Sets the listener to be notified when the SDK receives a requests that should cause re-authentication.
     *
     * @param listener
     */
    public synchronized void setListener(Refreshable listener) {
        this.listener = listener;
    }

    /**
     * The form the client uses for setListener.
     */
    public synchronized void setRefreshable(Refreshable listener) {
        setListener(listener);
    }

    /**
     * Notifies the listener that the app should login again.
     */
    public void notifyListener() {
        if (null != this.listener) {
            this.listener.refresh();
        }
    }

    /**
     * The form some callers use for notifyListener: the app logs out.
     */
    public void logout() {
        notifyListener();
    }

    @SuppressWarnings("rawtypes")
    public void removeQueuedRequests(double salt) {
        // Locks on the queue itself, so it needs the queue to be non-null before the null check
        // below is reached.
        synchronized (queue) {
            if (queue != null && !queue.isEmpty()) {
                Iterator<Pair<SpiceRequest<?>, SpiceManager>> it = queue.iterator();
                while (it.hasNext()) {
                    Pair<SpiceRequest<?>, SpiceManager> holder = it.next();
                    SpiceManager executable = holder.second;
                    if (executable instanceof DaisySpiceManager) {
                        double sManage = ((DaisySpiceManager) executable).getSalt();
                        // Queued requests are matched to their manager by salt with exact double
                        // equality.
                        if (sManage == salt) {
                            Log.d(logTag, "Removing the queued request because the manager has been unreqistered.");
                            queue.remove(holder);
                        }
                    }
                }
            }
        }
    }

}
