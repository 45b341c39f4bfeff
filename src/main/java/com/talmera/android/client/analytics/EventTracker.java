/*
 * Collects analytics events, adds device, network, user and feature context to each, and queues
 * them in EventStore. A repeating timer later reads the queued events and posts them in one batch
 * to the event API. Device fields are built once in the static initializer and shared by all
 * events. The single instance comes from EventTrackerHolder. Its constructor starts the timer and
 * registers on the application event bus, so each PlayerEvent commits the current feature. Each
 * post opens a temporary write in the store, and TrackerCodeCallback ends it on success or
 * failure. recordTransportEvent builds playback events from the player binder's state.
 */
package com.talmera.android.client.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.events.EventStore;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.downloadmanager.util.DownloadHelper;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.RepeatMode;
import com.talmera.android.client.player.events.PlayerEvent;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.SentenceContainer;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.event.EventApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.Event.EventType;
import com.talmera.androidsdk.toolbox.core.models.event.Event.TargetType;
import com.talmera.androidsdk.toolbox.core.models.event.TransportEvent;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * Wrapper for log event tracking.  It handles batching events and writing to logging server
 * at predetermined intervals.
 */
public class EventTracker {

    /**
     * Also names the timer thread created in startTimer.
     */
    public static final String TAG = EventTracker.class.getCanonicalName();
    /**
     * Stays null until startTimer runs, and the null check there keeps it to a single timer.
     */
    private Timer timer;

    /**
     * Read-only template: buildEventProperties copies it for each event, so per-event values never
     * reach it.
     */
    private static Map<String,Object> commonFields;
    /**
     * One listener instance serves every post, so all responses go through the same
     * TrackerCodeCallback.
     */
    private RetryingRequestListener<CodeResponse> responseListener;

    private final EventApi sendService;

    /**
     * Default is 5 * 60 * 1000 = 300000 ms, five minutes, used when the resource below is absent.
     */
    public static long logIntervalMs = (5 * 60 * 1000);
    static {
        try {
            // The resource integer is used directly as milliseconds by Timer.schedule; if the
            // lookup throws NotFoundException, the default stays.
            logIntervalMs = BeatsApplication.getAppContext().getResources().getInteger(R.integer.log_event_interval);
        } catch (Resources.NotFoundException e) {
            // it is ok to use default.
        }

        // Runs once at class initialization, so these values stay as they were read then for the
        // life of the process.
        commonFields = buildDeviceInfo();
    }

    /**
     * Set by setCurrentFeature and used for every event that is not a transport event.
     */
    private String currentFeature = "NONE";
    /**
     * Copy of currentFeature taken at the last PlayerEvent; transport events are tagged with it.
     */
    private String activeFeature = "NONE";



    /**
     * Only EventTrackerHolder calls this, which keeps the tracker to one instance.
     */
    EventTracker() {
        sendService = ApiRegistryProvider.getRegistry().getApi(EventApi.class);

        responseListener = new TrackerCodeCallback(this);
        // The first flush runs at once on the timer thread, so sendService and responseListener
        // must already be assigned above this line.
        startTimer();
        // Without this registration onEvent never runs, and activeFeature would stay "NONE".
        BeatsApplication.getInstance().getEventBus().register(this);
    }

    public static EventTracker getInstance() {
        return EventTrackerHolder.instance;
    }

    /**
     * Start delivery intervals using a timer. This starts the delivery process
     */
    public void startTimer() {
        if(timer == null) {
            // Passing false makes a non-daemon timer thread.
            timer = new Timer(TAG, false);
            // Delay 0 runs the first flush immediately; after that, each run starts logIntervalMs
            // after the previous one started.
            timer.schedule(new EventFlushTask(this), 0, logIntervalMs);
        }
    }


    public void setCurrentFeature(String feature) {
        currentFeature = feature;
    }

    /**
     * Called from onEvent, so the feature in effect when the player event arrives becomes the one
     * used by later transport events.
     */
    public void commitFeature() {
        activeFeature = currentFeature;
    }

    /**
     * Attaches the source info to an event and queues it for delivery.  Transport events
     * use the committed feature, all other events the current one.
     *
     * @param event Event to record in log.
     */
    public void recordEvent(Event event) {
        // A null event is dropped without error; getEventType must return a non-null type for the
        // equals calls below.
        if (event != null) {
            EventType eventType = event.getEventType();
            String runFeature = activeFeature;
            // Example: a PlayerEvent commits "radio", then setCurrentFeature("search") is called;
            // a SKIP is tagged "radio" and a non-transport event is tagged "search".
            if (eventType.equals(EventType.PLAY) || eventType.equals(EventType.PAUSE) ||
                    eventType.equals(EventType.RESUME) || eventType.equals(EventType.SKIP) ||
                    eventType.equals(EventType.SCRUB)) {

                runFeature = activeFeature;
            } else {
                runFeature = currentFeature;
            }

            // Each event gets its own new map with a fresh UUID, so no two events share source
            // info.
            event.setSrcInfo(buildEventProperties(runFeature));

            // Only queued here; the event is sent on the next timer run.
            EventStore.getInstance().queueEvent(event);
        }
    }

    /**
     * Sends event log to servers.
     */
    protected void flushEvents() {
        // In offline mode the store is not read and nothing is sent, so queued events are left for
        // a later run.
        if(!AppPreferences.isOfflineMode()) {
            ArrayList<Event> logEvents = EventStore.getInstance().readEvents();
            ArrayList<HashMap<String,Object>> events = new ArrayList<HashMap<String,Object>>();
            for (Event event : logEvents) {
                // Null entries from the store are skipped and not sent.
                if (event != null) {
                    // Each event goes out as a map with "topic" set from its event type and
                    // "payload" set to the event itself.
                    HashMap<String,Object> man_event = new HashMap<String, Object>();
                    String topic = Event.topicForEventType(event.getEventType());
                    man_event.put("topic", topic);
                    man_event.put("payload", event);
                    events.add(man_event);
                }

            }
            sendEvents(events);
        }
    }

    /**
     * Send to Daisy service
     */
    private void sendEvents(List<HashMap<String,Object>> events) {
        // For an empty batch there is no request and no beginTempWrite, so the store is left as it
        // was.
        if(!events.isEmpty()) {
            DaisyCoreApi coreApi = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class);
            DaisySpiceManager spiceManager = coreApi.getSpiceManager();
            // Opens the temporary write that TrackerCodeCallback ends with commitTempEvents(true)
            // or commitTempEvents(false); it must come before the post so the callback always has
            // one to end.
            EventStore.getInstance().beginTempWrite();

            // Runs asynchronously through the core API's spice manager; the outcome arrives in
            // responseListener.
            sendService.postEvents(events, responseListener).execute(spiceManager);
        }
    }

    /**
     * Returns a new map on each call: the shared device fields plus per-event UUID, carrier,
     * network, offline flag, user id, provider details if missing, and a nested context map.
     */
    protected Map<String,Object> buildEventProperties(String startingContext) {
        HashMap<String,Object> extra = new HashMap<String,Object>(commonFields);

        extra.put("uuid",UUID.randomUUID().toString());
        extra.put("carrier",getCarrierName());
        extra.put("network",getNetworkType());
        extra.put("offline",AppPreferences.isOfflineMode());
        // Requires UserApi.getUser() to return a user; otherwise this call throws.
        extra.put("userId",ApiRegistryProvider.getRegistry().getApi(UserApi.class).getUser().getUserId());

        // Provider details are added here only when none were known at class load; commonFields
        // itself is never updated, so this lookup repeats for each such event.
        if(extra.get("provider") == null) {
            addProviderInfo(extra);
        }

        extra.put("context", buildContext(startingContext));

        return extra;
    }

    /**
     * Nests the feature name with the AdX attribution id under the event's "context" key.
     */
    protected Map buildContext(String startingContext) {
        Map<String,String> contextMap = new HashMap<String,String>();
        contextMap.put("featureName",startingContext);

        contextMap.put("attributionId", AdXTracker.getAdXId(BeatsApplication.getAppContext()));
        return contextMap;
    }

    /**
     * collect all device info in one convenient place.
     *
     * @return Map<String,Object> with values
     */
    private static Map<String,Object> buildDeviceInfo() {
        HashMap<String,Object> deviceMap = new HashMap<String,Object>();
        deviceMap.put("deviceId",Settings.Secure.getString(BeatsApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        deviceMap.put("appId", Utils.getPackageName2());
        deviceMap.put("devicePlatform", "Android");
        // Model is written as "MODEL (PRODUCT)", joining two Build fields.
        deviceMap.put("deviceModel", Build.MODEL + " (" + Build.PRODUCT + ")");
        deviceMap.put("osName", "Android");
        deviceMap.put("osVersion", Build.VERSION.RELEASE);
        // A null version name or version code is stored as an empty string.
        deviceMap.put("appVersion", Utils.getVersionName() == null ? "" : Utils.getVersionName());
        deviceMap.put("appBuild", Utils.getVersionCode() == null ? "" : Utils.getVersionCode());
        deviceMap.put("utcOffset", Utils.getTimezoneOffset());
        // Adds provider details only if an OAuth provider is stored when the class is initialized.
        addProviderInfo(deviceMap);

        return deviceMap;
    }

    /**
     * A null token type adds nothing. Any other type adds "provider", and only FB_TOKEN and
     * TWITTER_TOKEN also add "providerId".
     */
    private static void addProviderInfo(HashMap<String, Object> deviceMap) {
        UserTokens.TokenType tokenType = PreferencesStore.getOauthProvider();
        if (tokenType != null) {
            deviceMap.put("provider", tokenType.getOAuthProviderString());
            switch (tokenType) {
                case FB_TOKEN:
                    deviceMap.put("providerId", PreferencesStore.getFbUserId());
                    break;
                case TWITTER_TOKEN:
                    deviceMap.put("providerId", PreferencesStore.getTwitterUserId());
                    break;
                default:
                    break;
            }
        }
    }

    private static String getCarrierName() {
        TelephonyManager manager = (TelephonyManager) BeatsApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        // An empty or null operator name becomes "unknown".
        if (TextUtils.isEmpty(carrierName)) {
            carrierName = "unknown";
        }
        return carrierName;
    }

    private static String getNetworkType() {
        String networkType = "";
        ConnectivityManager manager = (ConnectivityManager)BeatsApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                // Wi-Fi reports the connection's type name and mobile its subtype name. Any other
                // type, no active network or no manager leaves the value empty, so it becomes
                // "unknown" below.
                switch(info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = info.getTypeName();
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = info.getSubtypeName();
                        break;
                    default:
                        break;
                }
            }
        }

        if (TextUtils.isEmpty(networkType)) {
            networkType = "unknown";
        }
        return networkType;
    }

    /**
     * Builds a transport event for the currently playing track and records it.
     */
    public static void recordTransportEvent(EventType type, TransportEvent.SkipDirection direction,
                                            Float scrubFract) {
        // Nothing is recorded without a player binder, or below, without both a current track and
        // a track group.
        PlayerBinder binder = BeatsApplication.getInstance().getPlayerBinder();
        if (binder != null) {
            Track currentTrack = binder.getCurrentTrack();
            TrackGroup trackGroup = binder.getTrackGroup();

            if (currentTrack != null && trackGroup != null) {
                TransportEvent statEvent = new TransportEvent(type, TargetType.TRACK, currentTrack.getId(), null);
                DaisyTypeWithId trackGroupType = trackGroup.getType();
                // A group with no type gets CONTAINER_NONE and no container id; a type not listed
                // in the switch gets neither.
                if (trackGroupType != null) {
                    switch (trackGroupType) {
                        case ALBUM:
                            statEvent.setContainerType(Event.ContainerType.CONTAINER_ALBUM);
                            statEvent.setContainerId(trackGroup.getId());
                            break;

                        case SENTENCE:
                            // A SENTENCE group must be a SentenceContainer with at least four
                            // sentence refs. Its id joins the first four ref ids with commas, e.g.
                            // refs a, b, c, d give "a,b,c,d"; a fifth ref or more is ignored.
                            SentenceContainer mixtape = (SentenceContainer) trackGroup;
                            statEvent.setContainerType(Event.ContainerType.CONTAINER_SENTENCE);
                            ArrayList<SentenceRef> sentenceRefs = mixtape.getSentenceOptions();
                            statEvent.setContainerId(
                                    String.format("%s,%s,%s,%s", sentenceRefs.get(0).getId(),
                                            sentenceRefs.get(1).getId(), sentenceRefs.get(2).getId(),
                                            sentenceRefs.get(3).getId()));
                            break;

                        case PLAYLIST:
                            statEvent.setContainerType(Event.ContainerType.CONTAINER_PLAYLIST);
                            statEvent.setContainerId(trackGroup.getId());
                            break;
                    }
                } else {
                    statEvent.setContainerType(Event.ContainerType.CONTAINER_NONE);
                }
                int duration = currentTrack.getDuration();
                // A negative duration is clamped to 0, which makes every position derived below 0.
                if (duration < 0) {
                    duration = 0;
                }
                // Positions come from progress times duration; for example 0.5 times 200 gives 100.
                int percentage = (int) (binder.getProgress() * duration);
                // The int cast truncates: progress 0.333 of 200 gives 66.6, stored as 66. Each
                // case stores this value in a different field.
                switch (type) {
                    case SKIP:
                        statEvent.setDirection(direction);
                        statEvent.setTimePlayed(percentage);
                        break;

                    case PLAY:
                        // PLAY reports the whole clamped duration as time played, not the current
                        // position.
                        statEvent.setTimePlayed(duration);
                        break;

                    case PAUSE:
                    case RESUME:
                        statEvent.setPosition(percentage);
                        break;

                    case SCRUB:
                        statEvent.setStartPos(percentage);
                        // SCRUB needs a non-null scrubFract, since unboxing null throws. The end
                        // uses the unclamped duration: 0.25 of 200 gives 50.
                        int endPos = (int) (currentTrack.getDuration() * scrubFract);
                        statEvent.setEndPos(endPos);
                }

                // LOWEST unless DownloadHelper.isNetworkAllowed() returns true, which gives
                // HIGHEST.
                TransportEvent.StreamQuality streamQuality = TransportEvent.StreamQuality.LOWEST;
                if(DownloadHelper.isNetworkAllowed()) {
                    streamQuality = TransportEvent.StreamQuality.HIGHEST;
                }

                statEvent.setStreamQuality(streamQuality);
                // Any repeat mode other than NO_REPEAT counts as repeat.
                statEvent.setRepeat(binder.getRepeatMode() != RepeatMode.NO_REPEAT);
                getInstance().recordEvent(statEvent);
            }
        }
    }

    /**
     * Called through the event-bus registration in the constructor; each player event of any kind
     * commits the current feature.
     */
    public void onEvent(PlayerEvent event) {
        commitFeature();
    }


}
