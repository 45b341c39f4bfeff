/*
 * Process-wide application object: onCreate wires up the SDK registry, two event buses, crash
 * reporting, broadcast receivers, the SD card check, the request manager and the player service
 * binding, and fills static handles (instance, context, current activity) used across the app.
 * PlayerListener sets the player field when the service binds. refreshSession defers its work
 * while inBackground is true, and refresh() is handed to RequestManager to log the user out to the
 * login screen. Subclasses supply createComponent and getPushNotificationManager.
 */
package com.talmera.android.client;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.cache.AdminCache;
import com.talmera.android.client.cache.SocialRequests;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.analytics.AnalyticsMarker;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.errors.ApiErrorHandler;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.notifications.callbacks.ConnectivityCallbacks;
import com.talmera.android.client.player.PlaybackMode;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.widget.model.BeatsWidgetUpdater;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.android.client.base.MainActivity;
import com.talmera.android.client.notifications.push.ua.PushRegistrar;
import com.talmera.android.client.player.playback3.MediaPlayerController;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.request.SdkInitializer;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.home.callback.LoadStateListener;
import com.talmera.android.client.player.errors.PlaybackEventHandler;
import com.talmera.android.client.mediatransfer.service.MediaStateReceiver;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.DefaultDaisyConfig;
import com.talmera.androidsdk.toolbox.core.Refreshable;
import com.talmera.androidsdk.toolbox.core.eventbus.EventBusApi;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.session.SessionApi;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract so a flavour subclass supplies the feature toggle and push registrar; implementing
 * Refreshable lets RequestManager call refresh() once onCreate registers this object.
 */
public abstract class BeatsApplication extends Application implements Refreshable {
    static final String TAG = BeatsApplication.class.getSimpleName();

    int startedCount = 0;
    int stoppedCount = 0;
    boolean inForeground = false;
    private int activeCount = 0;
    /**
     * Set by refreshSession while the app is in the background to mark a refresh as pending, and
     * cleared when refreshSession actually runs its work.
     */
    boolean needsRefresh = false;
    /**
     * Starts true, so a refreshSession call made before anything sets it to false only marks
     * needsRefresh instead of notifying listeners.
     */
    boolean inBackground = true;
    boolean hasStartedOnce = false;
    private int mobileNumberState = 0;
    /**
     * Built in onCreate on the primary bus; PlayerListener registers it when the service connects
     * and unregisters it on disconnect.
     */
    PlaybackEventHandler playbackController;

    /**
     * Static and written twice: once in onCreate and again by NativeLibraryLoader on its own
     * thread after the native load; both derive it from FLAG_DEBUGGABLE.
     */
    static boolean debuggable;
    private de.greenrobot.event.EventBus primaryBus;
    private de.greenrobot.event.EventBus secondaryBus;
    /**
     * Null until PlayerListener receives the bound service and again after a disconnect, which is
     * why refreshSession and refresh check it first.
     */
    PlayerBinder player;
    private List<LoadStateListener> homeListeners;

    /**
     * Application instance that is intended to hold a single instance per application
     */
    private static BeatsApplication instance;
    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class, and
     * work posted through it runs on that thread.
     */
    public static final Handler mainHandler = new Handler();

    /**
     * The single application context
     */
    public static Context appContext;
    private static String appVersion = "0.0.0";

    /** Keep a reference to the current Activity, for convenience */
    static FragmentActivity currentActivity = null;

    /**
     * Connection to the music service; getPlayer asks it for the current service, whereas
     * getPlayerBinder returns the player field that PlayerListener sets.
     */
    private MusicServiceConnector serviceBinder;
    private MediaPlayerController playerControls;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so getInstance returns this object to any code reached from the later steps of
        // onCreate.
        BeatsApplication.instance = this;

        // getAppContext reads this; the service connector created below and NativeLibraryLoader's
        // fallback both depend on it being set.
        appContext = this.getApplicationContext();

        DaisyServiceModule.init(new DefaultDaisyConfig(this, false));

        this.primaryBus = new de.greenrobot.event.EventBus();
        this.secondaryBus = ApiRegistryProvider.getRegistry().getApi(EventBusApi.class).getEventBus();

        handleFirstRun();
        
        Crashlytics.start(appContext);
        Crashlytics.setUserName(ApiRegistryProvider.getRegistry().getApi(UserApi.class).getUser().getUserName());

        ApiRegistryProvider.getRegistry().getApi(SessionApi.class).unregisterSession();

        registerActionReceiver();
        registerMediaReceiver();
        checkSdCardSanity();

        // Makes this object the Refreshable that RequestManager calls; its refresh() logs the user
        // out.
        RequestManager.getInstance().setRefreshable(this);
        
        RequestManager.getInstance().clearQueue();

        // Created before the service is bound, since PlayerListener's connect callback calls
        // register() on it.
        playbackController = new PlaybackEventHandler(primaryBus);
        serviceBinder = new MusicServiceConnector(getAppContext());
        serviceBinder.addListener(new PlayerListener(this));
        serviceBinder.bindService();

        DaisyCoreApi api = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class);
        api.setErrorHandler(ApiErrorHandler.newInstance());
        api.setConnectivityCallbacks(new ConnectivityCallbacks());

        SessionListener sessionListener = new SessionListener();
        SdkInitializer.init(sessionListener);
        BeatsApplication.debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // Native libraries load on a separate thread so onCreate does not wait for them; nothing
        // may assume they are loaded when onCreate returns.
        new Thread(new NativeLibraryLoader(this)).start();

        // Created late in onCreate; an addHomeListener or refreshSession call before this
        // line would hit a null list.
        homeListeners = new ArrayList<LoadStateListener>();
        registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher(this));

        PreferencesStore.setSessionLocation(true);
    }

    /**
     * Deletes the offline SD card folder when a card is present, the chosen storage is the SD
     * card, and either the folder's last-modified time differs from the stored one or a clear was
     * requested. Example: stored time 1000 and folder time 2000 means the delete runs and the
     * clear flag is reset; equal times with no flag means nothing happens.
     */
    public void checkSdCardSanity() {
        if (!OfflineStorage.isSdCardAvailable()) {
            return;
        }

        // check if user is interested in removable storage if not then nothing to do for application..
        if (PreferencesStore.getStorageFolder() != StorageLocation.OFFLINE_SDCARD) {
            return;
        }
        File folder;
        try {
            folder = OfflineStorage.getDirectoryFor(StorageLocation.OFFLINE_SDCARD);
            if (folder != null) {
                // The folder's last-modified time, compared with the value stored earlier.
                long lastModified = folder.lastModified();
                // the card changed since last seen, or a clear was requested
                if (PreferencesStore.getFileLastModifiedTime() != lastModified
                        || PreferencesStore.isClearSdcardFilesOnNextMount()) {
                    MediaApi mediaApi = ApiRegistryProvider.getRegistry()
                            .getApi(MediaApi.class);
                    DaisyCoreApi coreApi = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class);
                    mediaApi.deleteFolder(null, folder, true).execute(coreApi.getSpiceManager());
                    
                    // Reset once the delete request has been executed, so a later check deletes
                    // only if the times differ again.
                    PreferencesStore.setClearSdcardFilesOnNextMount(false);

                }
            }
        } catch (IOException e) {
            // An IOException from getDirectoryFor is logged and swallowed, so start-up carries on.
            Log.e(TAG, "IOException checking sdcard sanity.. " + e.toString());
        }
    }

    private IntentFilter receiverFilter;

    BroadcastReceiver actionReceiver = new SessionPhoneReceiver(this);
    private void registerActionReceiver() {

        receiverFilter = new IntentFilter();
        receiverFilter.addAction(SessionListener.ACTION_SERVER_AVAILABLE);
        registerReceiver(actionReceiver, receiverFilter);
    }

    /**
     * Records an app load or app foreground event and, when not in offline mode, reports it to the tracker.
     */
    protected void notifyAppForeground(boolean isForeground) {
        HashMap map = new HashMap();

        Event event;
        // true gives an APP_FOREGROUND event and the AdX name app_foreground; false gives APP_LOAD
        // and launch.
        if (isForeground) {
            event = new Event(Event.EventType.APP_FOREGROUND, Event.TargetType.NONE, null, map);
        } else {
            event = new Event(Event.EventType.APP_LOAD, Event.TargetType.NONE, null, map);
        }
        EventTracker.getInstance().recordEvent(event);
        Log.d(TAG, "postAppLoadEvent: " + event.getEventType());

        // In offline mode the event is still recorded by EventTracker; only the AdX send is
        // skipped.
        if(!AppPreferences.isOfflineMode()){
        	if (isForeground) {
        		AdXTracker.sendEvent(getApplicationContext(), "app_foreground");
        	} else {
        		AdXTracker.sendEvent(getApplicationContext(), "launch");
        	}
        }
    }

    public static BeatsApplication getInstance() {
        return BeatsApplication.instance;
    }

    public de.greenrobot.event.EventBus getEventBus() {
        return primaryBus;
    }

    public de.greenrobot.event.EventBus getSecondaryBus(){
        return secondaryBus;
    }

    public PlayerBinder getPlayer() {
        return serviceBinder.getService();
    }

    public PlayerBinder getPlayerBinder() {
        return player;
    }

    public static Context getAppContext() {
        return BeatsApplication.appContext;
    }

    public static final Handler getMainHandler() {
        return BeatsApplication.mainHandler;
    }

    public static FragmentActivity getCurrentActivity() {
        return BeatsApplication.currentActivity;
    }

    public static void setCurrentActivity(FragmentActivity currentActivity) {
        BeatsApplication.currentActivity = currentActivity;
    }

    /**
     * Clears only when the given activity is the stored one, so an older activity ending after a
     * newer one was set leaves the newer reference in place.
     */
    public static void clearCurrentActivity(Activity activity) {
        if (currentActivity != null && currentActivity.equals(activity)) {
            currentActivity = null;
        }
    }

    /**
     * Finishes the current activity, if any.
     */
    public static void finishCurrentActivity() {
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    /**
     * Reads ANDROID_ID from secure settings twice, once for the log and once for the result;
     * appContext must already be set by onCreate.
     */
    public static String getAppId() {
        Log.d(TAG, "UUID: " + Settings.Secure.getString(
                getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        return Settings.Secure.getString(
                getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    /**
     * ArrayList accepts duplicates, so a listener added twice gets two callbacks per refresh, and
     * each removeHomeListener call removes only one occurrence.
     */
    public void addHomeListener(LoadStateListener listener) {
        this.homeListeners.add(listener);
    }

    public void removeHomeListener(LoadStateListener listener) {
        this.homeListeners.remove(listener);
    }

    public void refreshSession() {
        // While the app is in the background, the work is only marked pending; otherwise it runs
        // now and the mark is cleared.
        if (inBackground) {
            needsRefresh = true;
        } else {
            // Example: with offline mode on, every home listener gets true, a player in SENTENCE
            // mode is reset, then the request manager is reset and notifications are cancelled;
            // online, listeners get false and social data is refreshed instead.
            needsRefresh = false;
            boolean offlineMode = AppPreferences.isOfflineMode();

            // notify home that the state of offline & connectivity has changed
            for (LoadStateListener listener : homeListeners) {
                // Listeners must not add or remove home listeners inside onStateChanged, because
                // the ArrayList iterator would throw ConcurrentModificationException.
                listener.onStateChanged(offlineMode);
            }

            // Only SENTENCE playback is reset; player is null while the service is unbound.
            if (player != null && player.getPlaybackMode() == PlaybackMode.SENTENCE) {
                player.reset();
            }

            if (offlineMode) {
                startBackgroundServices();
            } else {
                SocialRequests.getInstance().refresh();
            }
        }
    }

	/**
	 * Opens the subscription URL from resources, with the app version added, in whatever handles
	 * ACTION_VIEW, then records an upgrade screen-view impression.
	 */
	public void openUpgradePage() {
        String url = getString(R.string.subscription_url);
        Uri linkUri = buildAppVersionUri(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, linkUri);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "upgrade", null);
        EventTracker.getInstance().recordEvent(event);
	}

	public void openAttUpgradePage() {
        String url = getString(R.string.subscription_extend_with_att_url);
        Uri linkUri = buildAppVersionUri(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, linkUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}

	/**
	 * Parses the URL, appends the version name from Utils under the key read from resources, and
	 * rebuilds it; any existing query parameters are kept ahead of the new one.
	 */
	private Uri buildAppVersionUri(String url) {
        String keyAppVersion = getString(R.string.param_key_subscription_appversion);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(keyAppVersion, Utils.getVersionName());
        return builder.build();
	}

    /**
     * Clears the user data and returns to the login screen
     */
    @Override
    public void refresh() {
        // Credentials and account flags are cleared first, then the Facebook session, widget,
        // downloads, player, request manager and admin cache are torn down, and the login screen
        // is launched last.
        Log.i(TAG, "Starting logout of app.");
        
        /*Reset token*/
        PreferencesStore.setDaisyAccessToken("");
        PreferencesStore.setAccountStatus(null);
        PreferencesStore.setOnboarded(false);
        
        /* facebook token clear */
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
        primaryBus.post(new AnalyticsMarker());
        
        BeatsWidgetUpdater.broadcastReset(appContext);
        
        DownloadManagerService.abortAllDownloads();
        if (player != null) {
            player.stop();
        }
        
        RequestManager.getInstance().shutdown();
        

        AdminCache.getInstance().clear();

        Intent loginIntent = new Intent(appContext, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every existing activity in the task, so Back cannot
        // return to the signed-in screens.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(loginIntent);
    }

    /**
     * Relaunches the app at its start-up router, dropping the current back stack.
     */
    public void restart() {
        Intent mainIntent = new Intent(appContext, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(mainIntent);
    }

    public abstract FeatureToggle createComponent();

    public abstract PushRegistrar getPushNotificationManager();

    /**
     * Keeps the phone-number requirement that the session reported (0 = none); signup reads it.
     */
    void handlePhoneNumber(int mobileNumberState) {
        this.mobileNumberState = mobileNumberState;
    }

    public int getMobileNumberState() {
        return mobileNumberState;
    }

    public void setPlayerControls(MediaPlayerController playerControls) {
        this.playerControls = playerControls;
    }

    public static DaisySpiceManager getDaisySpiceManager() {
        return ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getSpiceManager();
    }

    private void startBackgroundServices() {
        RequestManager.getInstance().reset();

        cancelNotifications();
    }

    private void cancelNotifications() {
        NotificationManager manager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(8321);
        manager.cancel(732);
        manager.cancel(8548);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w(TAG, "ON LOW MEMORY!");
        ImageLoader.clearCache();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels at or above TRIM_MEMORY_MODERATE clear the image cache: TRIM_MEMORY_UI_HIDDEN
        // (20) is below MODERATE (60) and keeps it, while TRIM_MEMORY_COMPLETE (80) clears it.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            ImageLoader.clearCache();
        }
    }

    public final int getActiveCount() {
        return activeCount;
    }

    private void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

	public MusicServiceConnector getPlayerConnection() {
		return serviceBinder;
	}
	
    /**
     * On a new install or upgrade, clears the cache and stores the current version.
     */
    private void handleFirstRun() {
        Log.v(TAG, "Application onUpgrade() method called.");

        // On an upgrade reported by Utils, caches are cleared and the stored version reset, and
        // the rate-the-app prompt is switched on only if the user has not rated yet.
        if (Utils.isVersionUpgraded(this)) {
            Log.v(TAG, "Application is a new install");
            Utils.clearCache(this);

            Utils.resetVersion(this);
            
            if(!AppPreferences.isAppRated()) {
            	AppPreferences.setDisplayRateTheApp(true);
            }
        }
    }

    /**
     * Listens for media eject, mount and removal; addDataScheme(file) is needed because these
     * broadcasts carry a file URI, and a filter with no data scheme matches only intents without
     * data.
     */
    private void registerMediaReceiver() {

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        mediaFilter.addDataScheme(ContentResolver.SCHEME_FILE);
        registerReceiver(mediaMountReceiver, mediaFilter);

    }
	
	private MediaStateReceiver mediaMountReceiver = new MediaStateReceiver();

}
