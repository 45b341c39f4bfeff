/*
 * Keeps a queue of tracks to store for offline use and downloads them one at a time. Tracks come
 * in singly or from an album or playlist. When the group's track list is incomplete it is fetched
 * in pages of 200. addTrackToManager then updates an already stored track, merges into a queued
 * entry, or appends a new TrackDownloader. beginNext starts the entry at currentIndex, and
 * onFinish or handleDownloadFailure advance that index through finishTrack until it passes the
 * end, when the queue is cleared and the wake lock released. The queue, cursor, status and
 * notification are static, so they outlive a single service instance and are shared with every
 * caller in the package.
 */
package com.talmera.android.client.downloadmanager.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.service.BaseService;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.ReferenceCounter;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.downloadmanager.events.TaskHolder;
import com.talmera.android.client.downloadmanager.events.TaskStub;
import com.talmera.android.client.downloadmanager.events.TrackCounts;
import com.talmera.android.client.downloadmanager.events.TrackJob;
import com.talmera.android.client.downloadmanager.events.TrackRequest;
import com.talmera.android.client.downloadmanager.util.DownloadNotification;
import com.talmera.android.client.downloadmanager.util.OfflineDownloadHelper;
import com.talmera.android.client.home.callback.LoadStateListener;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusManager;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.album.AlbumApi;
import com.talmera.androidsdk.toolbox.core.mymusic.MyMusicApi;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamableStatus;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as a home listener in onCreate so that onStateChanged receives offline-mode changes;
 * removed again in onDestroy.
 */
public class DownloadManagerService extends BaseService implements LoadStateListener {

    /**
     * Also used as the wake lock tag in acquireWakeLock.
     */
    final static String TAG = DownloadManagerService.class.getSimpleName();

    /**
     * The downloader at currentIndex once beginTrackDownload or beginTrackDownloadInPause has run;
     * null before that and after resetCurrentTrack, which triggerDownload reads as nothing started
     * yet.
     */
    static TrackDownloader currentDownloader = null;

    /**
     * Cursor into downloaders and the count of entries already passed; it runs from 0 up to
     * downloaders.size(), and beginNext treats any value at or past the size as the end of the
     * batch.
     */
    private static int currentIndex = 0;

    /**
     * Set true only by beginTrackDownload and cleared on stop, finish, failure or pause;
     * addToDownloads starts beginNext only while this is false, so a second add never starts a
     * parallel download.
     */
    static AtomicBoolean downloading = new AtomicBoolean(false);
    static AtomicBoolean finishing = new AtomicBoolean(false);

    // Maintain a list of all the tracks that need to be downloaded.
    private static List<TrackDownloader> downloaders;
    /**
     * Counts queued tracks per parent container id: setTrackParent increments, removeDownload and
     * finishTrack decrement, and resetQueue clears it; isParentContainerQueued reads it.
     */
    private static ReferenceCounter<String> parentCounter = new ReferenceCounter<String>();
    /**
     * Ids (getId) of queued tracks for isTrackIdQueued; filled by addToDownloads, emptied per
     * track by removeDownload and finishTrack, and cleared with the queue.
     */
    private static Set<String> trackIds = new HashSet<String>();

    /**
     * One of NO_TRANSFER, ONGOING, PAUSED, FORCED_PAUSE, COMPLETE or ERROR as used here; PAUSED is
     * set for a user stop, and FORCED_PAUSE for a network or offline pause that may resume on its
     * own.
     */
    private static DownloadStatus currentState = DownloadStatus.NO_TRANSFER;

    /**
     * Partial wake lock held while the queue has entries; null means none is held, which
     * acquireWakeLock checks before creating a new one.
     */
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * Created in onBind; every use except the one in abortAllDownloads dereferences it directly,
     * so those paths need a client to have bound first.
     */
    private static DownloadNotification notification;

    /**
     * Guards the list walks and clears in removeDownload and resetQueue; the list itself is also a
     * synchronizedList, which covers single calls but not iteration.
     */
    private static final Object lock = new Object();

    public static Handler handler = new DownloadMessageHandler();

    /**
     * Binder given to clients
     */
    private final IBinder binder = new DownloadBinder(this);
    /**
     * Set by the first online notification in onStateChanged and cleared by an offline one, so
     * repeated online notifications try to resume only once per offline period.
     */
    private boolean resumePending = false;
    /**
     * Used when a group's tracks are already complete and are written through
     * MediaApi.insertTracks before being queued.
     */
    RetryingRequestListener<Boolean> insertListener = new TrackListInsertListener(this);
    /**
     * Receives CONNECTIVITY_ACTION broadcasts once registerConnectivityReceiver has run in
     * onCreate.
     */
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    // This Receiver will notify us of Media removal intents
    private BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a fresh notification and replaces the static one, so earlier builder
        // state is dropped.
        notification = new DownloadNotification();
        return binder;
    }

    @Override
    public void onCreate() {
        // Receivers and the home listener are registered before initQueue; initQueue keeps any
        // static queue left by an earlier instance instead of recreating it.
        super.onCreate();
        registerConnectivityReceiver();
        registerMediaEjectReceiver();
        ((BeatsApplication) getApplication()).addHomeListener(this);
        initQueue();
    }

    @Override
    public void onDestroy() {
        // Only the receivers, listener and wake lock are released here; the static queue and
        // status stay for the next instance.
        super.onDestroy();
        unregisterConnectivityReceiver();
        unregisterReceiver(mediaEjectReceiver);
        ((BeatsApplication) getApplication()).removeHomeListener(this);
        DownloadManagerService.releaseWakeLock();
    }

    /**
     * Remove a track from the queue
     *
     * @param trackId String
     */
    public synchronized void removeDownload(String trackId) {
        // Finds the first entry whose track getId matches, detaches it, moves the cursor back when
        // needed so it keeps pointing at the same downloader, and publishes the new counts to the
        // event bus and the notification.
        AppLog.logDebug(TAG, "removeDownload: " + trackId);
        if (downloaders != null) {
            synchronized (DownloadManagerService.lock) {
                AppLog.logDebug(TAG, "\t size: " + downloaders.size());
                if (!downloaders.isEmpty()) {
                    // Removal goes through the iterator so the list is not changed under the loop.
                    ListIterator<TrackDownloader> it = downloaders.listIterator();
                    int trackPosition = 0;
                    while (it.hasNext()) {
                        TrackDownloader downloader = it.next();
                        // Counted before the comparison, so trackPosition is the 1-based position
                        // of the entry just read.
                        trackPosition++;
                        AppLog.logDebug(TAG, "\t trackPosition: " + trackPosition);
                        final Track inTrack = downloader.getTrack();
                        String dmId = inTrack.getId();
                        if (dmId.equals(trackId)) {
                            AppLog.logDebug(TAG, "\t\t Match: " + downloader.getTrack().getTitle());
                            downloader.remove2();
                            OfflineRelations.forgetRelations(trackId);
                            it.remove();
                            // Example: four entries with currentIndex 2. Removing index 0 gives
                            // trackPosition 1, 0 < 2, so the cursor becomes 1 and still points at
                            // the same downloader. Removing index 2 gives 2 < 2, false, so the
                            // cursor stays 2 and now names the following entry.
                            if (trackPosition - 1 < currentIndex) {
                                currentIndex--;
                            }
                            parentCounter.decrement(inTrack.getParentContainerId());
                            trackIds.remove(trackId);
                            BeatsApplication.getInstance().getEventBus()
                                    .post(new TrackCounts(getDownloadCounts()));

                            notification.showProgress(getDownloadCounts());
                            // Stops after the first match, so at most one entry is removed per
                            // call.
                            break;
                        }
                    }
                } else {
                    // With an empty list the cursor and current downloader are reset, and counts
                    // of {0, 0} are posted.
                    DownloadManagerService.resetCurrentTrack();
                    BeatsApplication.getInstance().getEventBus()
                            .post(new TrackCounts(getDownloadCounts()));
                }
            }
        }
    }

    /**
     * Checks whether the downloads are paused or the current track downloader is stopped
     *
     * @return boolean
     */
    public static boolean isPausedOrStopped() {
        // True when the status is PAUSED or FORCED_PAUSE, or when the current downloader reports
        // isStopped2.
        if (DownloadManagerService.isPausedState()) {
            return true;
        }
        return isCurrentStopped();
    }

    /**
     * Returns the stopped state of current track downloader.
     *
     * @return boolean
     */
    private static boolean isCurrentStopped() {
        // No current downloader counts as not stopped, so beginNext can start the first entry.
        return DownloadManagerService.currentDownloader == null ? false :
                DownloadManagerService.currentDownloader.isStopped2();
    }

    /**
     * Stop the current download
     */
    public void stopDownload() {
        AppLog.log(false, TAG, "stopDownload");

        // Records PAUSED, a user pause, before stopping the downloader; triggerDownload treats
        // PAUSED as a reason not to restart, while its own pause path overwrites it with
        // FORCED_PAUSE right after calling this.
        synchronized (this) {
            if (DownloadManagerService.currentDownloader != null) {
                notification.initBuilder();
                DownloadManagerService.setCurrentState(DownloadStatus.PAUSED);
                DownloadManagerService.currentDownloader.stopDownload();
                downloading.set(false);
            } else {
                AppLog.log(false, TAG, "\t Current Track is NULL. Ignoring..");
            }
        }
    }

    /**
     * Starts, resumes or pauses the downloads depending on the current state and the network.
     */
    public void triggerDownload() {
        AppLog.log(false, TAG, "triggerDownload");
        // Checks run in order: offline mode, empty queue, network suitability, no current
        // downloader, then FORCED_PAUSE; the first that applies decides the action.
        if (AppPreferences.isOfflineMode()) {
            // If offline, do not process incoming download requests
            AppLog.log(false, TAG, "*** Offline. Trigger ignored.");
        } else if (isQueueEmpty()) {
            AppLog.log(false, TAG, "*** Download queue is emtpy. Trigger ignored.");
        } else {
            // get current status
            DownloadStatus currentState = getCurrentState();
            AppLog.log(false, TAG, "*** currentState: " + currentState.name());

            // If not ok to download, then pause
            if (!DownloadManagerService.isOkToDownload()) {
                // Only an ONGOING transfer is paused here; any other status is left unchanged when
                // the network is unsuitable.
                if (currentState == DownloadStatus.ONGOING) {
                    AppLog.log(false, TAG, "*** Pausing downloads.");
                    if (!DownloadManagerService.isCurrentStopped()) {
                        stopDownload();
                    }
                    //Save current state of the downloads.
                    DownloadManagerService.setCurrentState(DownloadStatus.FORCED_PAUSE);
                }
            } else if (DownloadManagerService.currentDownloader == null) {
                // A null current downloader means nothing has started since the last reset, so the
                // entry at currentIndex is started.
                AppLog.log(false, TAG, "*** Starting new download.");
                beginNext();
            } else if (currentState == DownloadStatus.FORCED_PAUSE) {
                try {
                    // FORCED_PAUSE came from a network or offline pause, so it resumes
                    // automatically once the network is suitable again.
                    AppLog.log(false, TAG, "*** Resuming download.");
                    resumeDownload();
                } catch (Exception e) {
                    Log.e(TAG, "Error resuming download: " + Log.getStackTraceString(e));
                }
            } else {
                // Reached when a downloader exists and the status is not FORCED_PAUSE, which
                // includes PAUSED from stopDownload and a download already ONGOING.
                AppLog.log(false, TAG, "*** User PAUSED state. Do not trigger downloads.");
                // Do not trigger downloads if the use had paused the
                // transfer.
            }
        }
    }

    /**
     * Resumes the download from a paused state
     *
     * @throws InterruptedException
     */
    public void resumeDownload() throws InterruptedException {
        AppLog.log(false, TAG, "resumeDownload");
        // The network is checked again here because onStateChanged and other callers may call this
        // directly; the status becomes ONGOING only when the current downloader's removeDownload
        // returns true.
        if (DownloadManagerService.isOkToDownload()) {
            AppLog.log(false, TAG, "\t Ok to download. Resuming..");

            synchronized (this) {
                if (DownloadManagerService.currentDownloader != null) {
                    if (DownloadManagerService.currentDownloader.removeDownload()) {
                        DownloadManagerService.setCurrentState(DownloadStatus.ONGOING);
                        notification.showIndeterminateProgress(getDownloadCounts());
                    }
                } else {
                    AppLog.log(false, TAG, "\t Current Track is NULL. Ignoring..");
                }
            }
        } else {
            // On an unsuitable network the status is left as it was, a TaskStub event is posted
            // and the user gets a toast.
            AppLog.log(false, TAG, "\t Not ok to download. Sending pause/stop event.");
            notification.initBuilder();

            BeatsApplication.getInstance().getEventBus().post(new TaskStub());

            Toast.makeText(this, getString(R.string.toast_error_downloading_download_settings_resume),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Add track to downloaders
     */
    private void addToDownloads(Track track, String daisyId, String trackGroupId, boolean isSingleTrack) {
        // initQueue runs first so downloaders is never null below; a new TrackDownloader is
        // appended, recorded in trackIds and relations, and started right away if nothing is
        // downloading.
        AppLog.log(false, TAG, "addToDownloads - trackId: " + track.getTrackId());
        initQueue();

        // An empty list starts a new batch, so the cursor and the running total both count from
        // zero again.
        if (downloaders.size() == 0) {
            downloading.set(false);
            currentIndex = 0;
        }

        TrackDownloader downloader = new TrackDownloader(track);
        downloaders.add(downloader);
        trackIds.add(track.getId());
        OfflineRelations.addTrackRelation(daisyId, track, trackGroupId);
        OfflineDownloadHelper.requestDownload(track);

        // The indeterminate progress is shown only when downloads are neither paused nor stopped,
        // so a paused batch keeps its paused notification.
        if (!isPausedOrStopped()) {
            notification.showIndeterminateProgress(getDownloadCounts());
        }

        // While another track is downloading, the new entry waits until finishTrack advances the
        // cursor and calls beginNext.
        if (!downloading.get()) {
            DownloadManagerService.beginNext();
        }
    }

    /**
     * Get list of TrackDownloaders
     *
     * @return List<TrackDownloader>
     */
    public static List<TrackDownloader> getDownloaders() {
        return DownloadManagerService.downloaders;
    }

    /**
     * Gets the list of tracks currently in the download queue.
     *
     * @return List<Track>
     */
    public static List<Track> getTracks() {
        // Returns a new list of the queued Track objects, empty when the queue is null or empty.
        List<Track> tracks = new ArrayList<Track>();

        if (DownloadManagerService.downloaders != null && DownloadManagerService.downloaders
                .size() > 0) {
            for (TrackDownloader t : DownloadManagerService.downloaders) {
                tracks.add(t.getTrack());
            }
        }

        return tracks;
    }

    /**
     * Checks if a track is in the download queue
     *
     * @param trackId String
     * @return boolean
     */
    public static boolean isTrackIdQueued(String trackId) {
        // False for a null set; otherwise membership of the track's getId value.
        return DownloadManagerService.trackIds == null ? false : DownloadManagerService.trackIds
                .contains(trackId);
    }

    /**
     * Checks if a group is associated with the current queue items.
     *
     * @param pcId String
     * @return boolean
     */
    public static boolean isParentContainerQueued(String pcId) {
        // False when the counter is null or the queue is empty, so ids left in the counter after
        // the queue drains do not count.
        return DownloadManagerService.parentCounter == null || DownloadManagerService
                .isQueueEmpty() ? false : DownloadManagerService.parentCounter.contains(pcId);
    }

    /**
     * Adds a all the tracks of playlist to the download queue.
     *
     * @param playlist
     */
    public void addTrackGroup(TrackGroup playlist) {
        // Uses the listing already in the group only when it holds all getTotalTracks tracks; a
        // null or shorter list is fetched from offset 0, and a TracksResponseListener handles the
        // response.
        if (playlist.getTracksList() != null) {

            if (playlist.getTotalTracks() > playlist.getTracksList().size()) {
                fetchGroupTracks(playlist.getId(), 0, playlist,
                        new TracksResponseListener(this, playlist, false), false);
            } else {
                ApiRegistryProvider.getRegistry()
                        .get(MediaApi.class)
                        .insertTracks(playlist.getId(), playlist.getTracksList(),
                                insertListener)
                        .execute(helper);


                addTracksFromGroup(playlist.getTracksList(), playlist);
            }
        } else {
            fetchGroupTracks(playlist.getId(), 0, playlist,
                    new TracksResponseListener(this, playlist, false), false);
        }
        // Runs at once in both branches, so the offline status row exists before any fetched
        // tracks arrive.
        OfflineStatusManager.insertOfflineStatus(this, playlist.getId(), playlist.getTotalTracks());
    }

    /**
     * Download all the tracks inside of an album to the download queue.
     *
     * @param album
     */
    public void addAlbum(Album album) {
        AppLog.log(false, TAG, "addPartialAlbumToDownloadManager: " + album.getId());
        List<Track> albumTrackslist = album.getTracksList();
        if (albumTrackslist != null) {
            AppLog.log(false, TAG, "\t tracks.size(): " + albumTrackslist.size());
            AppLog.log(false, TAG, "\t musicCount(): " + album.getMyMusicTrackCount());
            // Albums are judged against getMyMusicTrackCount, not the total. Example: 12 tracks in
            // My Music with 5 loaded, and 12 > 5, so the My Music listing is fetched. With 5 of 5
            // loaded, the tracks are inserted and queued directly.
            if (album.getMyMusicTrackCount() > albumTrackslist.size()) {
                fetchGroupTracks(album.getId(), 0, album,
                        new TracksResponseListener(this, album, true), true);
            } else {
                ApiRegistryProvider.getRegistry()
                        .get(MediaApi.class)
                        .insertTracks(album.getId(), albumTrackslist, insertListener)
                        .execute(helper);
                addTracksFromGroup(albumTrackslist, album);
            }
        } else {
            fetchGroupTracks(album.getId(), 0, album,
                    new TracksResponseListener(this, album, true), true);
        }

        // The offline status uses getTotalTracks even though completeness above was judged by the
        // My Music count.
        OfflineStatusManager.insertOfflineStatus(this, album.getId(), album.getTotalTracks());
    }

    /**
     * Get the current and total downloads
     *
     * @return int[]
     */
    public static int[] getDownloadCounts() {
        // Returns {tracks passed, entries in batch}, for example {1, 3} after the first of three
        // finishes; downloaders must have been created by initQueue.
        return new int[]{DownloadManagerService.currentIndex, DownloadManagerService.downloaders
                .size()};
    }

    /**
     * Adds a track to the download queue
     *
     * @param track Track
     */
    public void addTrack(Track track) {
        // A single track uses its own track id as the relation id and its album id as the group,
        // and is stored as MUSIC.
        addTrackToManager(track, track.getTrackId(), track.getAlbumId(), true, false);
    }

    /**
     * Add a track to the downloads queue.
     *
     * @param track        Track
     * @param daisyId      String
     * @param trackGroupId String
     */
    private void addTrackToManager(Track track, String daisyId, String trackGroupId, boolean isSingleTrack, boolean isPlaylist) {

        AppLog.log(false, TAG, "***** *****");
        AppLog.log(false, TAG, "addToDownloadManager - " + track.getTrackId());
        AppLog.log(false, TAG, "\t Track: " + track.getTitle());
        AppLog.log(false, TAG, "\t daisyId: " + daisyId);
        AppLog.log(false, TAG, "\t trackGroupId: " + trackGroupId);
        AppLog.log(false, TAG, "\t isSingleTrack: " + isSingleTrack);
        AppLog.log(false, TAG, "\t isPlaylist: " + isPlaylist);

        // Only streamable tracks are handled; others are logged and skipped.
        if (!(track == null || track.isStreamable())) {
            AppLog.log(false, TAG, "\t\t Not streamable. Skipping.");
        } else {
            try {
                // Check the Offline tracks for the track
                if (TrackQueueManager.isTrackOffline(this, track.getId(), true)) {
                    updateExistingTrack(track, daisyId, trackGroupId, isPlaylist);
                } else if (!updateQueuedTrack(track, daisyId, trackGroupId, isPlaylist)) {
                    // New track add to downloads.
                    // set the track's storage type
                    if (isPlaylist) {
                        track.setStorageType(Track.StorageType.PLAYLIST);
                        AppLog.log(false, TAG, "\t\t New Track! Added as Playlist");
                    } else {
                        track.setStorageType(Track.StorageType.MUSIC);
                        AppLog.log(false, TAG, "\t\t New Track! Added as Music");
                    }

                    addToDownloads(track, daisyId, trackGroupId, isSingleTrack);
                    // Taken after each new entry; it is a no-op while a lock is already held.
                    acquireWakeLock();
                }
            } catch (Exception e) {
                // A failure is logged and shown as a toast and is not rethrown, so the remaining
                // tracks of a group still get processed.
                Log.e(TAG, "Error adding track: " + track.getId() + " to Offline storage. " + Log.getStackTraceString(e));
                Toast.makeText(DownloadManagerService.this,
                        getString(R.string.toast_error_downloading_add_to_downloads), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void updateExistingTrack(Track track, String daisy, String group, boolean isPlaylist) {
        // Two flags decide the work: relation rewrites the track's relations and storageType
        // writes newStorageType to the track and to the database. MUSIC plus a playlist request or
        // PLAYLIST plus a music request becomes BOTH. A repeat request of the same kind changes
        // nothing, except that a playlist request still refreshes relations.
        boolean relation = true;
        boolean storageType = true;

        String databaseTrackId = track.getId();
        Track.StorageType newStorageType = Track.StorageType.NONE;

        if (TrackQueueManager.isTrackOffline(this, databaseTrackId, false)) {
            Track.StorageType existingType = TrackQueueManager.getStorageType(this, databaseTrackId);
            AppLog.log(false, TAG, "\t\t In Offline Database - " + existingType.name());

            if (existingType == Track.StorageType.BOTH) {
                // A BOTH track whose group id starts with "pl" still gets its relations replaced,
                // so another playlist can link to it; any other group leaves it untouched.
                if (group.startsWith("pl")) {
                    AppLog.log(false, TAG, "\t\t\t Already downloaded as BOTH. Updating track relations since this could be a new playlist.");
                    storageType = false;
                } else {
                    AppLog.log(false, TAG, "\t\t\t Already downloaded as BOTH. Ignoring.");
                    relation = false;
                    storageType = false;
                }
            } else if (existingType == Track.StorageType.MUSIC) {
                if (isPlaylist) {
                    AppLog.log(false, TAG, "\t\t\t Already downloaded as Music. Updating to BOTH.");
                    newStorageType = Track.StorageType.BOTH;
                } else {
                    AppLog.log(false, TAG, "\t\t\t Already downloaded as Music.");
                    relation = false;
                    storageType = false;
                }
            } else if (existingType == Track.StorageType.PLAYLIST) {
                if (!isPlaylist) {
                    AppLog.log(false, TAG, "\t\t\t Already downloaded as Playlist. Updating to BOTH.");
                    newStorageType = Track.StorageType.BOTH;
                } else {
                    AppLog.log(false, TAG, "\t\t\t Already downloaded as Playlist. Updating track relations since this could be a new playlist.");
                    storageType = false;
                }
            } else {
                // Any other stored type leaves both the track and its relations untouched.
                relation = false;
                storageType = false;
            }

        } else { // Recently Played?
            // Reached when the check with true in addTrackToManager matched but this check with
            // false does not; the track then takes the storage type of the request.
            AppLog.log(false, TAG, "\t\t Recently Played.");
            if (isPlaylist) {
                newStorageType = Track.StorageType.PLAYLIST;
                AppLog.log(false, TAG, "\t\t\t Updating to My Playlist");
            } else {
                newStorageType = Track.StorageType.MUSIC;
                AppLog.log(false, TAG, "\t\t\t Updating to My Music");
            }
        }

        if (storageType) {
            AppLog.log(false, TAG, "\t\t\t Updating Storage Type");
            track.setStorageType(newStorageType);
            TrackQueueManager.setStorageType(this, databaseTrackId, newStorageType);
        }

        if (relation) {
            AppLog.log(false, TAG, "\t\t\t Updating Relations");
            OfflineRelations.replaceTrackRelation(daisy, track, group);
        }

        // An event is posted only when the storage type or the relations actually changed.
        if (storageType || relation) {
            BeatsApplication.getInstance().getEventBus().post(new TrackJob(track));
        }
    }

    public boolean updateQueuedTrack(Track track, String daisyId, String trackGroupId, boolean isPlaylist) {
        // Matches by getTrackId and returns true for any match, even when no storage type change
        // is needed, so the caller never queues a duplicate; a relation to the new group is added
        // in every match.
        boolean found = false;

        if (downloaders != null && !downloaders.isEmpty()) {
            String incomingTrackId = track.getTrackId();

            ListIterator<TrackDownloader> it = downloaders.listIterator();

            while (it.hasNext()) {
                TrackDownloader downloader = it.next();

                Track queuedTrack = downloader.getTrack();

                String queuedTrackId = queuedTrack.getTrackId();

                if (queuedTrackId.equals(incomingTrackId)) {
                    Track.StorageType storageType = queuedTrack.getStorageType();

                    boolean update = false;

                    if (isPlaylist) {
                        if (storageType != Track.StorageType.PLAYLIST && storageType != Track.StorageType.BOTH) {
                            // Example: an entry queued as MUSIC and requested again from a
                            // playlist merges to BOTH; a NONE entry becomes PLAYLIST.
                            storageType = mergeStorageType(storageType, Track.StorageType.PLAYLIST);
                            AppLog.log(false, TAG, "\t\t Found in downloading queue. Updating to " + storageType.name());
                            update = true;
                        } else {
                            AppLog.log(false, TAG, "\t\t Found in downloading queue, but no storage type change is necessary.");
                        }

                    } else {
                        if (storageType != Track.StorageType.MUSIC && storageType != Track.StorageType.BOTH) {
                            storageType = mergeStorageType(storageType, Track.StorageType.MUSIC);
                            AppLog.log(false, TAG, "\t\t Found in downloading queue. Updating to " + storageType.name());
                            update = true;
                        } else {
                            AppLog.log(false, TAG, "\t\t Found in downloading queue, but no storage type change is necessary.");
                        }

                    }

                    if (update) {
                        queuedTrack.setStorageType(storageType);

                        // When the match is the track being downloaded, the current downloader's
                        // track is updated too, so it is stored with the merged type.
                        if (isCurrentTrack(queuedTrackId)) {
                            setCurrentStorageType(storageType);
                        }
                    }

                    // Add a relation anyways
                    OfflineRelations.addTrackRelation(daisyId, queuedTrack, trackGroupId);

                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    public static boolean isCurrentTrack(String trackId) {
        // False with no current downloader; otherwise compares getTrackId values.
        return DownloadManagerService.currentDownloader != null && DownloadManagerService.currentDownloader.getTrack().getTrackId().equals(trackId);
    }

    public static void setCurrentStorageType(Track.StorageType storageType) {
        if (DownloadManagerService.currentDownloader != null) {
            DownloadManagerService.currentDownloader.getTrack().setStorageType(storageType);
        }
    }

    private Track.StorageType mergeStorageType(Track.StorageType currentStorageType, Track.StorageType newStorageType) {
        // Equal types stay as they are; a MUSIC or PLAYLIST entry meeting the other type becomes
        // BOTH; any other current type, such as NONE, takes the new type. Example: MUSIC with
        // PLAYLIST gives BOTH, and NONE with MUSIC gives MUSIC.
        if (currentStorageType != newStorageType) {
            if (currentStorageType == Track.StorageType.MUSIC
                    || currentStorageType == Track.StorageType.PLAYLIST) {
                currentStorageType = Track.StorageType.BOTH;
            } else {
                currentStorageType = newStorageType;
            }
        }
        return currentStorageType;
    }

    /**
     * Release wake lock if there are no more items in Download Manager
     */
    private static void releaseWakeLockIfIdle() {
        // Called from finishTrack's finally block, so the lock goes once the last entry has been
        // handled.
        if (DownloadManagerService.downloaders == null || DownloadManagerService.downloaders.isEmpty()) {
            DownloadManagerService.releaseWakeLock();
        }
    }

    /**
     * Acquire a wakelock when adding downloaders
     */
    private void acquireWakeLock() {
        if (DownloadManagerService.wakeLock == null) {
            // The lock is acquired without a timeout and stays held until releaseWakeLock runs.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            DownloadManagerService.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    DownloadManagerService.TAG);
            DownloadManagerService.wakeLock.acquire();
        }
    }

    /**
     * Release the wakelock when completing downloads
     */
    private static void releaseWakeLock() {
        if (DownloadManagerService.wakeLock != null) {
            // The field is cleared even when it was already null, so the next acquireWakeLock
            // always builds a fresh lock.
            DownloadManagerService.wakeLock.release();
        }
        DownloadManagerService.wakeLock = null;
    }

    /**
     * Starts the download of the track at the current index, or finishes the queue when nothing is left.
     */
    static void beginNext() {
        // Advances nothing itself; it reads currentIndex as set by finishTrack or the add path and
        // starts, parks or finishes accordingly.
        AppLog.log(false, TAG, "beginNextWithoutRemove");

        DownloadStatus currentStatus = DownloadManagerService.getCurrentState();
        AppLog.log(false, TAG, "***  currentState: " + currentStatus.name());

        if (!DownloadManagerService.isOkToDownload() || DownloadManagerService.isCurrentStopped()) {
            AppLog.log(false, TAG, "***  isOkToDownload: " + DownloadManagerService.isOkToDownload());
            AppLog.log(false, TAG, "***  isCurrentTrackStopped: " + DownloadManagerService.isCurrentStopped());

            // FORCED_PAUSE is kept so that triggerDownload and onStateChanged can still resume
            // automatically; any other status becomes PAUSED.
            if (currentStatus != DownloadStatus.FORCED_PAUSE) {
                DownloadManagerService.setCurrentState(DownloadStatus.PAUSED);
            }

            downloading.set(false);
        } else {
            boolean isDownloadManagerEmpty = DownloadManagerService.isQueueEmpty();

            if (isDownloadManagerEmpty) {
                AppLog.log(false, TAG, "***  isDownloadManagerEmpty: true");
                DownloadManagerService.handleDownloadsFinished();
            } else if (DownloadManagerService.downloaders.size() <= currentIndex) {
                AppLog.log(false, TAG, "***  mDownloadManager.size(): " + DownloadManagerService.downloaders.size());
                AppLog.log(false, TAG, "***  mTrackCount: " + currentIndex);
                DownloadManagerService.handleDownloadsFinished();
            } else if (DownloadManagerService.isPausedState()) {
                // In a paused status the downloader is still selected as current but stop2 is
                // called instead of starting it, so a later resume has a downloader to act on.
                DownloadManagerService.beginTrackDownloadInPause();
            } else {
                DownloadManagerService.setCurrentState(DownloadStatus.ONGOING);

                // The status must already be ONGOING here so that isPausedOrStopped reads false
                // while the download runs.
                notification.showIndeterminateProgress(getDownloadCounts());

                DownloadManagerService.beginTrackDownload();
            }
        }
    }

    /**
     * Registers the connectivityReceiver for network changes
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Connectivity broadcasts are what let triggerDownload pause or resume downloads as the
        // network changes.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void registerMediaEjectReceiver() {
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media eject and removal intents carry a file: data URI, and a filter without a matching
        // data scheme does not match intents that have data, so the scheme is required.
        mediaFilter.addDataScheme("file");
        registerReceiver(mediaEjectReceiver, mediaFilter);
    }

    /**
     * Unregisters the connectivityReceiver
     */
    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    private void initQueue() {
        // A null list means the first start in this process: it creates the list and clears every
        // derived counter; an existing empty list only resets the cursor.
        if (downloaders == null) {
            downloaders = Collections.synchronizedList(new ArrayList<TrackDownloader>());
            parentCounter.clear();
            trackIds.clear();
            currentIndex = 0;
            downloading.set(false);
        } else if (DownloadManagerService.isQueueEmpty()) {
            DownloadManagerService.resetCurrentTrack();
        }
    }

    public static final boolean isQueueEmpty() {
        // A null list counts as empty.
        return DownloadManagerService.downloaders == null || DownloadManagerService.downloaders
                .isEmpty();
    }

    public static final void resetCurrentTrack() {
        AppLog.log(false, TAG, "resetCurrentTrack");
        // Clears the cursor and current downloader without touching the list, status or wake lock.
        currentIndex = 0;
        DownloadManagerService.currentDownloader = null;
    }

    /**
     * Completes the downloads with status complete.
     */
    private static void handleDownloadsFinished() {

        AppLog.log(false, TAG, "handleDownloadsFinished");
        if (!downloading.get()) {
            downloading.set(false);
        }

        // The completed count is read before resetQueue sets currentIndex back to zero.
        notification.showCompleted(currentIndex);

        DownloadManagerService.setCurrentState(DownloadStatus.COMPLETE);
        // COMPLETE is set only briefly, because resetQueue right after sets NO_TRANSFER.
        finishing.set(false);

        DownloadManagerService.resetQueue();
    }

    /**
     * Begins the download.
     */
    private static void beginTrackDownload() {
        AppLog.log(false, TAG, "beginTrackDownload");
        // beginNext has already checked that currentIndex is below the list size, so get does not
        // go out of range.
        DownloadManagerService.currentDownloader = DownloadManagerService.downloaders
                .get(currentIndex);
        if (DownloadManagerService.currentDownloader != null) {
            downloading.set(true);
            DownloadManagerService.currentDownloader.startDownload2();
        }
    }

    private static void beginTrackDownloadInPause() {
        AppLog.log(false, TAG, "beginTrackDownloadInPause");
        currentDownloader = DownloadManagerService.downloaders.get(DownloadManagerService.currentIndex);
        if (DownloadManagerService.currentDownloader != null) {
            DownloadManagerService.currentDownloader.stop2();
            downloading.set(false);
        }
    }

    /**
     * Stops the current track downloader.
     */
    static void stopCurrentDownload() {
        if (DownloadManagerService.currentDownloader != null) {
            // Unlike stopDownload, this leaves the status as it is; callers such as
            // abortAllDownloads set it themselves.
            notification.initBuilder();
            DownloadManagerService.currentDownloader.stopDownload();
            downloading.set(false);
        }
    }

    /**
     * Resets the queue to zero.
     */
    static void resetQueue() {
        AppLog.log(false, TAG, "resetQueue");
        // Clears the list, counters, ids and relations under the lock, then sets NO_TRANSFER and
        // resets the cursor.
        synchronized (DownloadManagerService.lock) {
            if (DownloadManagerService.downloaders != null) {
                DownloadManagerService.downloaders.clear();
            }

            if (DownloadManagerService.parentCounter != null) {
                DownloadManagerService.parentCounter.clear();
            }

            if (DownloadManagerService.trackIds != null) {
                DownloadManagerService.trackIds.clear();
            }

            OfflineRelations.clearRelations();

            DownloadManagerService.setCurrentState(DownloadStatus.NO_TRANSFER);
            DownloadManagerService.resetCurrentTrack();
        }
        // An emptied queue holds no wake lock; the next add takes it again.
        releaseWakeLock();
    }

    /**
     * Handle a download failure by putting error state and reporting it to the crash reporter.
     *
     * @param track Track
     * @param e     Exception
     */
    static void handleDownloadFailure(Track track, Exception e) {
        // Report to the crash reporter
        com.crashlytics.android.Crashlytics.logException(new Exception("DownloadManagerService error ", e));

        // Marks ERROR and posts a TrackRequest for the failed track, then either skips to the next
        // entry or, for a full-storage error, aborts the whole queue.
        String trackId = track.getTrackId();
        Log.e(TAG, "Download queue broke for: " + trackId + "\n" + Log.getStackTraceString(e));

        downloading.set(false);

        notification.showError();
        DownloadManagerService.setCurrentState(DownloadStatus.ERROR);

        //Failed track
        BeatsApplication.getInstance().getEventBus().post(new TrackRequest(track));

        if (DownloadManagerService.isRecoverableError(e)) {
            // finishTrack's match check then applies, and on a match it moves on to the next
            // entry.
            DownloadManagerService.finishTrack(track);
        } else {
            DownloadManagerService.showStorageFullError(e);
        }
    }

    /**
     * Handles a finished track download: stores the track if it is the current one and moves on.
     *
     * @param track Track
     */
    static void onFinish(Track track) {
        AppLog.log(false, TAG, "onFinish: " + track.getTitle());
        Log.v(TAG, "onFinish called via the messages with a track id of: " + track.getTitle());
        // Reads the current downloader without a null check, so this must run while a download is
        // current.
        Track currentTrack = currentDownloader.getTrack();
        String databaseTrackId = currentTrack.getId();
        String requestTrackId = track.getId();

        // Only a matching getId is written as finished; the queue still advances through
        // finishTrack below either way.
        if (databaseTrackId.equals(requestTrackId)) {
            Log.v(TAG, "Tracks match, inserting " + databaseTrackId + " into the database.");
            currentTrack.getMetaData().setFinishedDownloading(true);

            // Milliseconds since the epoch, saved with the track as its added time.
            currentTrack.setAddedAt(System.currentTimeMillis());

            DaisyCoreApi api = ApiRegistryProvider.getRegistry().get(DaisyCoreApi.class);
            // This static method has no service instance, so the insert runs on the DaisyCoreApi
            // spice manager.
            ApiRegistryProvider.getRegistry().get(MediaApi.class).insertTrack(currentTrack, new InsertTrackListener(currentTrack)).execute(api.getSpiceManager());

            OfflineRelations.unmapRelations(requestTrackId);
        } else {
            Log.e(TAG, "Track couldn't be added to the ContentProviders because the Ids " + currentTrack.getTitle() + " and " + track.getTitle() + " don't match.");
        }

        // Called with the current track, not the incoming one, so a mismatched message still
        // advances the cursor.
        finishTrack(currentTrack);
    }

    /**
     * Moves on to the next download when the finished track is the current one and updates the
     * queue bookkeeping.
     *
     * @param track Track
     */
    private static void finishTrack(Track track) {

        // Compares the current track's getId with the finished track's getTrackId; only a match
        // advances the cursor.
        String currentTrackId = DownloadManagerService.currentDownloader.getTrack().getId();
        Log.v(TAG, "Finish called called for: " + track.getTrackId() + " current Track id is " + currentTrackId);
        try {
            if (currentTrackId.equals(track.getTrackId())) {
                downloading.set(false);
                // currentIndex is incremented here and in the catch block below, and lowered by
                // removeDownload when an earlier entry is removed. Finished entries
                // before it stay in the list, so downloaders.size() is a running total for the
                // batch and currentIndex is how many entries have been passed. For example, with 3
                // queued and 1 done, the counts read {1, 3}.
                currentIndex++;
                DownloadManagerService.beginNext();
            } else {
                Log.e(TAG, "Download queue broke. The tracks downloading don't match.");
                downloading.set(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "Download queue broke. " + Log.getStackTraceString(e));

            com.crashlytics.android.Crashlytics.logException(new Exception("Download queue broke ", e));
            BeatsApplication.getInstance().getEventBus().post(new TrackRequest(track));

            currentIndex++;
            downloading.set(false);
        } finally {
            // Runs on every path, so the finished track always leaves the parent counter and id
            // set and the wake lock is reconsidered, even when the queue did not advance.
            parentCounter.decrement(track.getParentContainerId());
            trackIds.remove(track.getId());

            releaseWakeLockIfIdle();
        }
    }

    /**
     * Start fetching all the tracks in an album/playlist.
     *
     * @param containerId
     * @param offset
     * @param group
     * @param trackRequestListener
     * @param isMyMusic
     */
    void fetchGroupTracks(String containerId, int offset, TrackGroup group, TracksResponseListener trackRequestListener, boolean isMyMusic) {
        // Playlists use the playlist route whatever isMyMusic says; albums pick between the My
        // Music and catalog routes; any other group type fetches nothing.
        AppLog.log(false, TAG, "getGroupContainerTracks: " + offset);
        if (group instanceof Playlist) {
            fetchPlaylistTracks(containerId, offset, trackRequestListener);
        } else if (group instanceof Album) {
            if (isMyMusic) {
                fetchMyMusicAlbumTracks(containerId, offset, trackRequestListener);
            } else {
                fetchAlbumTracks(containerId, offset, trackRequestListener);
            }
        }
    }

    /**
     * Show the user that there is no space left on their SD
     *
     * @param e Exception
     */
    private static void showStorageFullError(Exception e) {
        // The queue is stopped and cleared before the TaskHolder event and the toast, so listeners
        // see an empty queue.
        DownloadManagerService.abortAllDownloads();
        BeatsApplication.getInstance().getEventBus().post(new TaskHolder());
        Context context = ApplicationHolder.getApplication();
        Toast.makeText(context, context.getString(R.string.dialog_error_cannot_download_storage_full), Toast.LENGTH_LONG).show();
    }

    /**
     * Stop and clear all downloads
     */
    public static void abortAllDownloads() {
        AppLog.log(false, TAG, "abortAllDownloads");
        // Stops before clearing, so the current downloader is told to stop while it is still
        // referenced.
        stopCurrentDownload();
        resetQueue();
        if (notification != null) {
            notification.cancel();
        }
    }

    /**
     * Check of the exception is of a type that can be recovered
     *
     * @param e Exception
     * @return boolean
     */
    private static boolean isRecoverableError(Exception e) {
        // A message equal to either fixed string counts as unrecoverable; any other message,
        // including null, counts as recoverable.
        return !("Downloader Error: MOG_ERROR_NO_SPACE_LEFT".equals(e.getMessage())
                || "Downloader Error: MOG_ERROR_NO_SPACE_LEFT (2)".equals(e.getMessage()));
    }

    private void fetchAlbumTracks(String albumId, int offset, RetryingRequestListener<TracksResponse> trackRequestListener) {
        AlbumApi show = ApiRegistryProvider.getRegistry().get(AlbumApi.class);
        FilterableRequestParams albumTracksParams = new FilterableRequestParams(albumId);
        // Pages hold 200 tracks, and each page is cached under a key built from the route, album
        // id, limit and offset, so pages do not overwrite each other.
        albumTracksParams.setLimit(200);
        albumTracksParams.setOffset(offset);
        albumTracksParams.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
        albumTracksParams.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);
        albumTracksParams.addFilter(StreamableStatus.STREAMABLE, true);
        show.getAlbumTracks(albumTracksParams, trackRequestListener, Utils.buildKeyFull(ApiRoute.AlbumTracks + albumId, null, albumTracksParams.getLimit(), albumTracksParams.getOffset())).executeCached(helper);
    }

    /**
     * Call to get the track listing for an album in My Music.
     *
     * @param albumId
     * @param offset
     * @param trackRequestListener
     */

    private void fetchMyMusicAlbumTracks(String albumId, int offset, RetryingRequestListener<TracksResponse> trackRequestListener) {
        // The user id is part of the cache key, so My Music listings are cached separately for
        // each user.
        String userId = PreferencesStore.getUserId();

        MyMusicApi myMusicApi = ApiRegistryProvider.getRegistry().get(MyMusicApi.class);
        MyMusicParams p = new MyMusicParams(userId);
        p.setId(albumId);
        p.setLimit(200);
        p.setOffset(offset);
        myMusicApi.getMyMusicAlbumTracks(p, trackRequestListener,
                Utils.buildKeyFull(
                        ApiRoute.MY_MUSIC_ALBUM_TRACKS + "_" + userId + "_" + albumId,
                        null,
                        200,
                        offset
                )).executeCached(helper);
    }

    /**
     * Call to get the track listing for a playlist.
     *
     * @param playlistId
     * @param offset
     * @param trackRequestListener
     */
    private void fetchPlaylistTracks(String playlistId, int offset, RetryingRequestListener<TracksResponse> trackRequestListener) {
        PlaylistApi show = ApiRegistryProvider.getRegistry().get(PlaylistApi.class);
        PlaylistParams p = new PlaylistParams(playlistId);
        p.setLimit(200);
        p.setOffset(offset);
        // Tracks of all three streamable statuses are requested, so the listing is complete;
        // addTracksFromGroup sorts them.
        p.addFilter(StreamableStatus.STREAMABLE, true);
        p.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
        p.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);
        show.getPlaylistTracks(p, trackRequestListener, Utils.buildKeyFull(playlistId, null, p.getLimit(), p.getOffset())).executeCached(helper);
    }

    /**
     * Add all the tracks form a group (album/playlist) to downloads.
     *
     * @param tracks
     * @param group
     */
    void addTracksFromGroup(List<Track> tracks, TrackGroup group) {
        if (tracks != null && tracks.size() > 0) {
            // Non-streamable tracks are only counted, and the count is reported through
            // updateTracksOfflineStatus so the group's status can account for them.
            int unplayable = 0;

            for (Track track : tracks) {
                if (track.isStreamable()) {
                    // The parent is set and counted before queuing, so isParentContainerQueued is
                    // true while the group's tracks are added.
                    setTrackParent(track, group);
                    // The group id serves as both the relation id and the group id, and playlists
                    // are stored as PLAYLIST while albums are stored as MUSIC.
                    addTrackToManager(track, group.getId(), group.getId(), false, group instanceof Playlist);
                } else {
                    unplayable++;
                }
            }
            OfflineStatusManager.updateTracksOfflineStatus(this, group, unplayable);
        }
    }

    /**
     * Called on TrackGroups to set the parent container of each track.
     *
     * @param track
     * @param group
     */
    private void setTrackParent(Track track, TrackGroup group) {
        String parentContainerId = group.getId();
        track.setParentContainerId(parentContainerId);
        parentCounter.increment(parentContainerId);
    }

    /**
     * Checks the network status and quality to see if downloading is allowed. If the high quality
     * download setting is on, only download when the network quality is 1.
     *
     * @return boolean
     */
    private static boolean isOkToDownload() {
        // Example: connected, high-quality setting 1 and network quality 2 gives false; setting 0
        // allows any connected network; no connection always gives false.
        boolean isOkToDownload = true;

        Application context = ApplicationHolder.getApplication();

        if (Utils.isNetworkConnected(context)) {
            int networkQuality = Utils.getNetworkQuality(context);
            boolean bitRateCheck = ((AppPreferences.getHighQualityDownload() == 1)) ? true : false;

            if (bitRateCheck && 1 != networkQuality) {
                isOkToDownload = false;
            }
        } else {
            // If there is no connection, skip!
            isOkToDownload = false;
        }

        return isOkToDownload;
    }

    /**
     * Override of the OffLine Interface method.
     *
     * @param offline boolean
     */
    @Override
    public void onStateChanged(boolean offline) {
        // Going offline moves an ONGOING transfer to FORCED_PAUSE; coming online resumes only a
        // FORCED_PAUSE transfer, and only on the first online notification since the last offline
        // one.
        AppLog.log(false, TAG, "offlineStateChanged: " + offline);
        // get current status
        DownloadStatus currentStatus = DownloadManagerService.getCurrentState();
        AppLog.log(false, TAG, "*** currentState: " + currentStatus);

        if (offline) {
            resumePending = false;

            if (currentStatus == DownloadStatus.ONGOING) {
                AppLog.log(false, TAG, "*** Pausing downloads.");
                if (!DownloadManagerService.isCurrentStopped()) {
                    stopDownload();
                }
                //Save current state of the downloads.
                DownloadManagerService.setCurrentState(DownloadStatus.FORCED_PAUSE);
            }
        } else {
            try {
                // Example: two online notifications in a row; the first sets resumePending and may
                // resume, the second is ignored until an offline notification clears the flag.
                if (!resumePending) {
                    resumePending = true;

                    if (DownloadManagerService.isOkToDownload()) {
                        if (DownloadManagerService.isQueueEmpty()) {
                            AppLog.logDebug(TAG, "*** Download Manager is empty. Do nothing.");
                        } else if (currentStatus == DownloadStatus.FORCED_PAUSE) {
                            resumeDownload();
                        }
                    } else {
                        AppLog.logDebug(TAG, "*** Not OK to download.");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error resuming download: " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Checks if the current state of the download is at a pause state.
     *
     * @return boolean
     */
    public static boolean isPausedState() {
        DownloadStatus currentState = DownloadManagerService.getCurrentState();
        // Both the user PAUSED and the automatic FORCED_PAUSE count as paused.
        return currentState == DownloadStatus.PAUSED || currentState == DownloadStatus.FORCED_PAUSE;
    }

    /**
     * Checks if the current state of the download is ongoing or paused.
     *
     * @return boolean
     */
    public static boolean isOngoingOrPaused() {
        DownloadStatus currentState = DownloadManagerService.getCurrentState();
        // True for ONGOING, PAUSED or FORCED_PAUSE; false for NO_TRANSFER, COMPLETE and ERROR.
        return (DownloadStatus.ONGOING == currentState) ? true : DownloadManagerService
                .isPausedState();
    }

    /**
     * Sets the current state of the download progress to : waiting/ongoing/pause.
     *
     * @param state DownloadStatus
     */
    public static void setCurrentState(DownloadStatus state) {
        AppLog.log(false, TAG, "setCurrentState: " + state.name());
        // A plain static write with no synchronization; the last writer wins.
        DownloadManagerService.currentState = state;
    }

    /**
     * Returns the current state of the download progress : waiting/ongoing/pause.
     *
     * @return DownloadStatus
     */
    public static DownloadStatus getCurrentState() {
        return DownloadManagerService.currentState;
    }
}
