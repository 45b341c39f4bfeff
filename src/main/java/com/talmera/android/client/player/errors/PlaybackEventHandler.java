package com.talmera.android.client.player.errors;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.fragments.OfflineModeDialogFragment;
import com.talmera.android.client.common.model.DialogHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.errors.ApiErrorHandler;
import com.talmera.android.client.notifications.NotificationController;
import com.talmera.android.client.notifications.NotificationType;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.events.ErrorCategory;
import com.talmera.android.client.player.events.FailureReason;
import com.talmera.android.client.player.events.PlayerErrorEvent;
import com.talmera.android.client.player.events.PlayerErrorType;
import com.talmera.android.client.player.events.TrackCategoryEvent;
import com.talmera.android.client.player.events.TrackGroupFailureEvent;
import com.talmera.androidsdk.model.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes player and download error events from the EventBus to dialogs or notifications;
 * connectivity failures show one shared offline dialog.
 */
public class PlaybackEventHandler {
    private static final String logTag = PlaybackEventHandler.class.getSimpleName();

    /**
     * Keyed by track id, so caching a track again replaces the earlier entry; every access apart
     * from the size check in isCached locks on this map.
     */
    private Map<String, Track> trackCache = new HashMap<String, Track>();

    private EventBus eventBus;

    public PlaybackEventHandler(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * The EventBus only delivers the onEventMainThread methods below while this handler is
     * registered.
     */
    public void register() {
        eventBus.register(this);
    }

    public void unregister() {
        eventBus.unregister(this);
    }

    /**
     * Caches the track so that it can be reported again later.
     *
     * @param track the track to cache
     */
    public void cacheTrack(Track track) {
        synchronized (trackCache) {
            trackCache.put(track.getId(), track);
        }
    }

    /**
     * Checks if a track is in cache
     *
     * @param id the track id
     * @return true if the track is cached
     */
    private final boolean isCached(String id) {
        // Unlocked shortcut that returns false on an empty map without taking the lock.
        if (trackCache.size() == 0) {
            return false;
        }
        synchronized (trackCache) {
            return trackCache.containsKey(id);
        }
    }

    /*
       If the error is due to connectivity, the track is cached and reported when the player has it.
   */
    public void onEventMainThread(TrackCategoryEvent error) {
        AppLog.log(false, logTag, "onEventMainThread - TrackDownloaderErrorEvent - " + error.getCategory().name());
        // Only connectivity failures are cached; other categories are logged and dropped.
        if (error.getCategory() == ErrorCategory.CONNECTIVITY) {
            Track track = error.getTrack();
            if (track != null) {
                cacheTrack(track);
                PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
                    // The track is reported now only if the player holds it; otherwise it stays
                    // cached so reportCachedTrack can report it later.
                    if (playerBinder != null && playerBinder.isCurrentTrack(track)) {
                        reportCachedTrack(track);
                }
            }
        }
    }

    public void onEventMainThread(PlayerErrorEvent error) {
        if (error.getError() == PlayerErrorType.ERROR_SUBSCRIPTION) {
            // A subscription error shows the limited-experience dialog and then asks the API
            // handler to retry.
            ApiErrorHandler apiErrorHandler = ApiErrorHandler.newInstance();
            apiErrorHandler.showLimitedExperienceDialog();
            apiErrorHandler.onRetryRequired();
        } else if (error.getError() == PlayerErrorType.ERROR_SDCARD_UNAVAILABLE) {
            // The dialog is built on whatever activity is current when the event arrives.
            DialogHelper dialogHelper = new DialogHelper(BeatsApplication.getCurrentActivity());
            dialogHelper.showSdCardMountedDialog();
        }
    }

    /**
     * Shows the playback error for the first track of the group when the failure is due to connectivity.
     *
     * @param trackGroupFailureEvent the failure event
     */
    public void onEventMainThread(TrackGroupFailureEvent trackGroupFailureEvent) {
        if (trackGroupFailureEvent.getReason() == FailureReason.CONNECTIVITY) {
            if (trackGroupFailureEvent.getTrackGroup() != null) {
                // Only the first track of the group is passed on; this assumes the group's track
                // list is non-empty.
                showPlaybackError(trackGroupFailureEvent.getTrackGroup().getTracksList().get(0));
            } else {
                // With no group the dialog can still be shown, but with no current activity
                // nothing is posted.
                showPlaybackError(null);
            }
        }
    }

    /**
     * Shows the playback error for the track if it is cached.
     *
     * @param track the track to report
     * @return true if the track was cached and reported
     */
    public final boolean reportCachedTrack(Track track) {
        // A null track is never reported and returns false.
        if (track != null && isCached(track.getId())) {
            showPlaybackError(track);
            return true;
        }
        return false;
    }

    /**
     * Removes the references to a track from the cache.
     *
     * @param id the track id
     */
    public void removeTrack(String id) {
        synchronized (trackCache) {
            trackCache.remove(id);
        }
    }

    /**
     * Clears the cache
     */
    public void clearCache() {
        synchronized (trackCache) {
            trackCache.clear();
        }
    }


    /*
       Called when a connectivity error occurs.
       Shows the OfflineModeDialog, or a notification when there is no current activity.
   */
    public void showPlaybackError(Track inTrack) {

        // With no current activity, a notification is posted instead of the dialog.
        FragmentActivity topActivity = BeatsApplication.getCurrentActivity();
        if (topActivity != null) {
            FragmentManager manager = topActivity.getSupportFragmentManager();

            // See if an error is already shown
            OfflineModeDialogFragment prevDlg = (OfflineModeDialogFragment) manager.findFragmentByTag(OfflineModeDialogFragment.class.getCanonicalName());

            // The class name serves as the fragment tag, so repeated errors show at most one
            // offline dialog per fragment manager.
            if (prevDlg == null) {
                // Show OfflineModeDialogFragment
                OfflineModeDialogFragment dlgFragment = OfflineModeDialogFragment.newInstance();
                dlgFragment.show(manager, OfflineModeDialogFragment.class.getCanonicalName());
            }
        } else {
            // A notification needs a track to show, so a null track with no activity produces
            // nothing.
            if (inTrack != null) {
                // show notification

                int notificationId = notificationIdFor(NotificationType.PLAYBACK);

                // Show the notification for the track
                NotificationController.getInstance().showNotification(NotificationType.PLAYBACK, inTrack, null, notificationId);

            }
        }
    }

    /**
     * Helper method to get a unique notification id for the NotificationType passed
     *
     * @param type the notification type
     * @return the notification id, or -1 for other types
     */
    private int notificationIdFor(NotificationType type) {
        // Types other than PLAYBACK and AIRPLANE fall through and get -1.
        int notificationId = -1;
        switch (type) {
            case PLAYBACK:
                // A fixed id per type means a new playback notification replaces the previous one
                // instead of stacking.
                notificationId = 0x2081;
                break;

            case AIRPLANE:
                notificationId = 0x2164;
                break;
        }
        return notificationId;
    }

    public void release() {

    }
}
