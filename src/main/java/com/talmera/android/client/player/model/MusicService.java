/*
 * A bound, sticky Android service that holds the current track group and track and handles what
 * surrounds playback: choosing the next or previous position in list or shuffled order, paging
 * more tracks from the album and playlist APIs, pushing metadata and art to the lock-screen remote
 * control client and the notification, and recording transport events. onCreate registers it with
 * PlayerStateNotifier, and restoreState turns player events into position, played time, download
 * progress and lock-screen play state. trackGroup and shuffledIds are shared with
 * ContainerAppendCallback, which grows both as pages arrive. Art loads run asynchronously into
 * stored targets that onDestroy cancels.
 */
package com.talmera.android.client.player.model;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.service.BaseService;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.downloadmanager.util.DownloadHelper;
import com.talmera.android.client.notifications.NotificationController;
import com.talmera.android.client.player.errors.PlaybackEventHandler;
import com.talmera.android.client.player.model.audio.AudioFocusListener;
import com.talmera.android.client.player.model.audio.MediaButtonHelper;
import com.talmera.android.client.player.playback2.PlayerCallback;
import com.talmera.android.client.player.playback2.PlayerControls;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SentenceContainer;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.album.AlbumApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.TransportEvent;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicService extends BaseService implements PlayerCallback {

    final static String LOG_TAG = MusicService.class.getCanonicalName();

    private final boolean debugMode = false;

    /**
     * Static, so the value is shared by every instance of the service; it is reloaded from
     * AppPreferences in onCreate and read through isShuffleEnabled.
     */
    private static boolean shuffleEnabled = false;
    private PlayerControls player;
    private PlaybackEventHandler playbackController;


    /**
     * Package-visible so ContainerAppendCallback can compare it by identity with the group it
     * fetched for and append pages to its track list in place.
     */
    TrackGroup trackGroup;

    Track currentTrack;

    NotificationController notificationHelper;

    private Target notificationArtTarget;
    private Target lockScreenArtTarget;

    /**
     * Fraction for the current track only, set from download events in restoreState; 1.0 once the
     * download is done.
     */
    private float downloadProgress;

    private AudioFocusListener audioFocusHelper;
    private AudioManager audioManager;

    private RemoteControlClient remoteControlClient;
    private ComponentName mediaButtonReceiver;

    /**
     * Playback position in whole seconds, taken from the last UPDATE_TIMECODE event and reset to 0
     * on a new track.
     */
    private int position;
    /**
     * Number of UPDATE_TIMECODE events since the last new-track event, reported as time played in
     * transport events.
     */
    private int timePlayed;

    private final int modeNone = 0;
    private final int modeOne = 1;

    /**
     * Index of the current track in trackGroup's list, set by callers through setTrackIndex; the
     * lookups below read it but never change it.
     */
    private int trackIndex = 0;
    /**
     * Track ids in shuffled play order, built page by page through shuffleIds; getShuffledIndex
     * maps an entry back to a list position by id.
     */
    private List<String> shuffledIds = new ArrayList<String>();

    private PlayMode playbackMode = PlayMode.NORMAL;
    private RepeatMode repeatMode = RepeatMode.NO_REPEAT;

    /**
     * Loads the saved shuffle flag and registers the service with PlayerStateNotifier so it
     * receives player events.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        notificationHelper = NotificationController.getInstance();
        shuffleEnabled = AppPreferences.isPlayerShuffleOn();
        PlayerStateNotifier.addListener(this);

        audioFocusHelper = new AudioFocusListener();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // player is never assigned here, so it is released only if it has been set elsewhere
        // before the service is destroyed.
        if (player != null) {
            player.release();
        }
        PlayerStateNotifier.clearListeners();
        setAudioFocus(false);

        // Cancelling both art targets keeps an image load that is still running from updating the
        // notification or lock screen after destruction.
        if(notificationArtTarget != null) {
            ImageLoader.with(this).cancelRequest(notificationArtTarget);
        }
        if(lockScreenArtTarget != null) {
            ImageLoader.with(this).cancelRequest(lockScreenArtTarget);
        }

        releasePlayback();
        // A failure while clearing the notification is logged and does not stop the media-button
        // unregistration below.
        try {
            clearNotification();
        } catch(Exception iex) {
            Log.e(LOG_TAG, "Exception destroying the notification in the Music Service", iex);
        }
        MediaButtonHelper.unregister(audioManager, mediaButtonReceiver);
    }

    private void releasePlayback() {
        if (playbackController != null) {
            playbackController.release();
            playbackController.clearCache();
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent itself
     * is not read.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LOG_TAG, "onBind()");
        return new MusicBinder(this);
    }

    /**
     * Requests the next page of up to 100 tracks, starting at the current list length, while fewer
     * than getTotalTracks are loaded; trackGroup must be non-null. Example: 100 of 250 loaded
     * gives offset 100 and limit 100, and ContainerAppendCallback appends the page only if the
     * list is still 100 long when it arrives. Groups that are neither Album nor Playlist are only
     * logged.
     */
    public void loadNextTracks() {
        AppLog.log(debugMode, LOG_TAG, "loadNextTracks");
        final String trackGroupId = trackGroup.getId();
        final int currentOffset = trackGroup.getTracksList().size();
        if (currentOffset < trackGroup.getTotalTracks()) {
            // Combines group id and offset, e.g. container-42:200 for offset 200, so each page
            // request gets its own value.
            String promptId = "container-"+trackGroupId+":"+currentOffset;
            // The callback captures the current group, so a page returning after a switch to
            // another group is dropped.
            ContainerAppendCallback responseCallback = new ContainerAppendCallback(this, this.trackGroup);
            if (trackGroup instanceof Album) {
                AlbumApi albumApi = ApiRegistryProvider.getRegistry().getApi(AlbumApi.class);
                FilterableRequestParams params = new FilterableRequestParams(trackGroupId);
                params.setLimit(100);
                params.setOffset(currentOffset);
                albumApi.fetchAlbumTracks(params, responseCallback, promptId).setRequestHandler(helper);
            } else if (trackGroup instanceof Playlist) {
                PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
                PlaylistParams params = new PlaylistParams(trackGroupId);
                params.setLimit(100);
                params.setOffset(currentOffset);
                playlistApi.fetchPlaylistTracks(params, responseCallback, promptId).setRequestHandler(helper);
            } else {
                AppLog.log(debugMode, LOG_TAG, "\t Unhandled TrackGroup");
            }
        }
    }

    //getters and setters
    public PlayerControls getPlayer() {
        return player;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public Track getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Stores the track; for a non-null track it also saves the track's album id as the latest
     * group for SongsList groups, requests audio focus when setFocus is true, refreshes
     * lock-screen metadata and art when lockScreen is true, and always refreshes the notification.
     * A null track only clears currentTrack.
     */
    public void setTrack(Track track, boolean lockScreen, boolean setFocus) {
        currentTrack = track;
        //only continue if the track exists in the player
        if(currentTrack != null) {
            // For SongsList, if track is successfully changed, set the latest track group listened.
            if( trackGroup instanceof SongsList ) {
                AppPreferences.setLatestTrackgroupListened(currentTrack.getAlbumId());
            }
            if (setFocus) {
                setAudioFocus(true);
            }
            if (lockScreen) {
                updateLockScreenArt();
            }
            updateNotification();
        }
    }

    /**
     * Reports whether another track can follow. Example with 10 tracks: index 9 with NO_REPEAT and
     * shuffle off gives false, while the same index with REPEAT_COLLECTION, REPEAT_SONG or shuffle
     * on gives true. Streamability is not checked, so getNextTrackPosition can still return -1
     * when this is true.
     */
    public boolean hasNextTrack() {
        boolean hasNext = true;
        if(trackGroup == null || trackGroup.getTracksList() == null) {
            hasNext = false;
        } else {
            if(!repeatMode.equals(RepeatMode.REPEAT_SONG)
                    && !repeatMode.equals(RepeatMode.REPEAT_COLLECTION)
                    && !isShuffleEnabled()
                    && trackIndex >= trackGroup.getTracksList().size()-1) {
                hasNext = false;
            }
        }
        return hasNext;
    }


    //---------------------------------
    //track position lookup, in playlist order and in shuffled order

    public int getNextTrackPosition() {
        // Returns the list position of the next track to play, or -1 when there is none. With
        // shuffle on and PlayMode NORMAL it defers to getShuffledIndex; otherwise it walks forward
        // from trackIndex, skipping tracks that are not streamable, at most once around the list.
        AppLog.log(debugMode, LOG_TAG, "\t getNextTrackPosition");

        if(trackGroup == null) {
            return -1;
        }
        List<Track> trackList = trackGroup.getTracksList();
        if(trackList==null || trackList.size()<=0) {
            return -1;
        }
        if(trackIndex>=trackList.size()) {
            Log.e(LOG_TAG, "CurrentPosition ["+trackIndex+"] is greater than track size["+trackList.size()+"]!");
            return -1;
        }
        if(isShuffleEnabled() && getPlaybackMode() == PlayMode.NORMAL) {
            return getShuffledIndex(1);
        }

        int nextIndex = trackIndex;
        for(int i=0; i<trackList.size(); i++) {
            nextIndex++;
            // Only REPEAT_COLLECTION wraps to the start. Example: 5 tracks, index 3, track 4 not
            // streamable: under REPEAT_COLLECTION the walk skips 4, wraps and returns 0 if that
            // track is streamable; under any other mode it returns -1 at the end.
            if(nextIndex == trackList.size()) {
                if(repeatMode.equals(RepeatMode.REPEAT_COLLECTION)) {
                    nextIndex = 0;
                } else {
                    return -1;
                }
            }
            Track nextTrack = trackList.get(nextIndex);
            if(nextTrack.isStreamable()) {
                return nextIndex;
            }
        }
        return -1;
    }

    /**
     * Returns the list position of the next (forwardInd 1) or previous (any other value)
     * streamable track in shuffled order, or -1. It finds the current track's id in shuffledIds,
     * steps one entry at a time with wrap-around, and maps each entry back to a list position by
     * scanning the track list for that id, trying each entry at most once.
     */
    public int getShuffledIndex(int forwardInd) {
        AppLog.log(debugMode, LOG_TAG, "getShuffledIndex: "+(forwardInd==1?"Next":"Previous"));
        if(trackGroup == null) {
            return -1;
        }
        List<Track> trackList = trackGroup.getTracksList();
        //bunch of null checks
        if(trackList==null || trackList.size()<=0) {
            return -1;
        }
        if(trackIndex>=trackList.size()) {
            return -1;
        }
        // This local and the trackIndex local below shadow the fields of the same names; the
        // trackIndex local is a position in shuffledIds, and neither field is changed here.
        Track currentTrack = trackList.get(trackIndex);
        if(currentTrack == null || currentTrack.getTrackId() == null) {
            return -1;
        }
        
        //let's locate the current playing track from shuffle list
        if(shuffledIds == null) {
            Log.e(LOG_TAG, "Shuffled indices are NULL! Regenerating..");
            generateShuffledIndices();
        }
		// A size mismatch, for example after tracks were appended while shuffle was off, triggers
		// a full reshuffle, which replaces the previous shuffled order.
		if(trackList.size() != shuffledIds.size()) {
			Log.e(LOG_TAG, "Shuffled indices do not match track list size! Regenerating..");
			generateShuffledIndices();
		}
        
        if(shuffledIds.size()<=0) {
            return -1;
        }
        int trackIndex = 0;
        boolean foundTrack = false;
        for(int i=0; i<shuffledIds.size(); i++) {
            if(currentTrack.getTrackId().equals(shuffledIds.get(i))) {
                foundTrack = true;
                trackIndex = i;
                break;
            }
        }
        // Without the current track in shuffledIds there is no position to step from.
        if(!foundTrack) {
            Log.e(LOG_TAG, "Cannot find track in the shuffled list.");
            return -1;
        }
        
        //now let's try find next track(by shuffled index)
        for(int i=0; i<trackList.size(); i++) {
            //by 1 returns next track, otherwise previous track
            if(forwardInd == 1) {
                //if it's a next track, then increment the shuffled index by 1
                trackIndex++;
                //check for boundaries now
                if(trackIndex==shuffledIds.size()) {
                    // Example with shuffled ids [c, a, b] and the current track b at shuffled
                    // position 2: stepping forward gives 3, which wraps to 0, so c is tried next.
                    trackIndex = 0;
                }
                AppLog.log(debugMode, LOG_TAG, "\t NextShuffleIndex: "+ trackIndex);
            } else {
                //if we need the previous track, let's decrement the index
                trackIndex--;
                if(trackIndex < 0) {
                    trackIndex = shuffledIds.size()-1;
                }
                AppLog.log(debugMode, LOG_TAG, "\t PreviousShuffleIndex: "+ trackIndex);
            }
            
            String shuffledId = shuffledIds.get(trackIndex);
            //look up the position of the shuffled id in the track list
            int ind = -1;
            boolean found = false;
            for (int j=0; j<trackList.size(); j++) {
                Track track = trackList.get(j);
                if(track != null) {
                    String trackId = track.getTrackId();
                    if(trackId != null) {
                        if(shuffledId.equals(trackId)) {
                            found = true;
                            ind = j;
                            break;
                        }
                    }
                }
            }
            
            //we found the track in the playlist  
            if(found && trackList.get(ind).isStreamable()) {
                AppLog.log(debugMode, LOG_TAG, "\t New Index: "+ ind);
                return ind;
            }
        }
        return -1;
    }

    //--------------------------------------------------
    //a longer list of methods needed to handle the lock screen
    //and handling of playback things.
    private void updateLockScreenArt() {
        // Metadata text is applied before the art request, so the lock screen gets title, artist
        // and album before the large image arrives; any exception, such as from a null
        // currentTrack, is logged and not rethrown.
        try {
            applyMetadata(getMetadataEditor());

            String mediumUrl = ImageLoaderHelper.buildSizedUrl(currentTrack.getAlbumImageUrl(), ImageSize.LARGE);
            Log.d(LOG_TAG, "Lock screen image url: " + mediumUrl);

            // Kept in a field so onDestroy can cancel a load that is still pending.
            lockScreenArtTarget = new AlbumArtTarget(this, currentTrack.getAlbumImageUrl(), currentTrack.getAlbumId());
            ImageLoader.with(this).load(mediumUrl).skipMemoryCache().into(lockScreenArtTarget);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Writes artist, title and album of currentTrack to the editor and commits them; currentTrack
     * must be non-null.
     */
    private void applyMetadata(RemoteControlClient.MetadataEditor editor) {
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, currentTrack.getArtistDisplayName());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, currentTrack.getTitle());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, currentTrack.getAlbumName());
        editor.apply();

        // Below API 18 the same fields also go out as a sticky broadcast with the
        // com.android.music.metachanged action, for receivers of that action.
        if (Build.VERSION.SDK_INT < 18) {
            Intent avrcpIntent = new Intent("com.android.music.metachanged");
            avrcpIntent.putExtra("track", currentTrack.getTitle());
            avrcpIntent.putExtra("artist", currentTrack.getArtistDisplayName());
            avrcpIntent.putExtra("album", currentTrack.getAlbumName());
            BeatsApplication.appContext.sendStickyBroadcast(avrcpIntent);
        }
    }

    /**
     * Called by ArtLoader from its own thread once started.
     */
    final void applyArt(Bitmap art, RemoteControlClient.MetadataEditor editor){
        if (editor == null) return;
        editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, art);
        editor.apply();
    }

    /**
     * Returns an editor for lock-screen metadata, creating and registering the remote control
     * client on first use or after releaseAudio has cleared it. editMetadata(false) keeps metadata
     * already set instead of starting empty.
     */
    final RemoteControlClient.MetadataEditor getMetadataEditor() {
        onPlaybackReady();
        if (remoteControlClient == null){
            registerRemoteControl();
        }
        return remoteControlClient.editMetadata(false);
    }

    private void registerRemoteControl() {
        Intent inew = new Intent(Intent.ACTION_MEDIA_BUTTON);
        inew.setComponent(mediaButtonReceiver);

        // The pending intent broadcasts ACTION_MEDIA_BUTTON with mediaButtonReceiver as its
        // component; the client then starts in the playing state with previous, play/pause, stop
        // and next controls enabled.
        remoteControlClient = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, inew, 0));
        audioManager.registerRemoteControlClient(remoteControlClient);
        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        remoteControlClient.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                        RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                        RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
    }

    public boolean setAudioFocus(boolean active) {
        if (audioFocusHelper != null && audioManager != null) {
            if (active) {
                Log.d(LOG_TAG, "setAudioFocus ON");
            } else {
                Log.d(LOG_TAG, "setAudioFocus OFF");
            }
        }
        return false;
    }

    /**
     * Pushes the current track's title, artist and album to the notification, then starts loading
     * its small art; currentTrack must be non-null.
     */
    public void updateNotification() {
        AppLog.log(debugMode, LOG_TAG, "updateNotification");
        notificationHelper.updateTrackInfo(currentTrack.getTitle(), currentTrack.getArtistDisplayName(), currentTrack.getAlbumName());
        updateNotificationArt();
    }

    /**
     * Drops foreground status with its notification, then cancels notification 901, the same id
     * releaseAudio cancels.
     */
    public void clearNotification() {
        stopForeground(true);
        notificationHelper.cancelNotification(901);
    }

    /**
     * Loads SMALL-sized album art into a stored NotificationArtTarget; if building the url or
     * starting the load throws, the placeholder drawable is decoded and used as the notification
     * art instead.
     */
    public void updateNotificationArt(){
        ImageSize imageSize = ImageSize.SMALL;
        String albumId = currentTrack.getAlbumId();
        try {
            String mediumUrl = ImageLoaderHelper.buildSizedUrl(currentTrack.getAlbumImageUrl(), imageSize);
            Log.d(LOG_TAG, "Notification image url: " + mediumUrl);

            notificationArtTarget = new NotificationArtTarget(this, currentTrack.getAlbumImageUrl(), albumId);
            ImageLoader.with(getApplication()).load(mediumUrl).skipMemoryCache().into(notificationArtTarget);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.u_placeholder_container_s);
            notificationHelper.updateAlbumArt(bm);
        }
    }

    /**
     * Undoes the playback registrations: foreground state, notification, audio focus, media-button
     * receiver and remote control client. Everything after stopForeground is skipped when
     * audioManager is null.
     */
    public void releaseAudio() {
        Log.d(LOG_TAG, "abandonAudioFocusAndClearNotifications");
        stopForeground(true);
        if(audioManager != null){
            Log.d(LOG_TAG, "abandonAudioFocusAndClearNotifications - audioManager != null");
            notificationHelper.cancelNotification(901);
            audioManager.abandonAudioFocus(audioFocusHelper);
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            if (remoteControlClient != null){
                audioManager.unregisterRemoteControlClient(remoteControlClient);
                // Clearing the field makes the next getMetadataEditor call register a new client.
                remoteControlClient = null;
            }
        }
    }

    public void onPlaybackReady() {
    }

    //toggles play/pause
    public void togglePlayPause() {
        AppLog.log(debugMode, LOG_TAG, "togglePlayPause");
        // The player is toggled before isPlaying is read, so the state reported afterwards is the
        // state after toggling.
        player.togglePlayPause();
        boolean isPlaying = player.isPlaying();
        AppLog.log(debugMode, LOG_TAG, "\t player.isPlaying(): "+ isPlaying);
        notificationHelper.updatePlayState(isPlaying);

        // player must be non-null on entry. Focus is requested only when playback is now running
        // and AudioFocusListener reports no focus held.
        if (isPlaying) {
            if (!AudioFocusListener.hasFocus()) {
                setAudioFocus(true);
                onPlaybackReady();
            }
        }
    }

    //------------------------------
    //a bunch of other getters and setters
    
    public List<Track> getTracks() {
        return trackGroup == null ? null : trackGroup.getTracksList();
    }


    public int getTotalTracks() {
        // The group's reported total, which can exceed the loaded list size while pages remain to
        // be fetched.
        return trackGroup == null ? 0 : trackGroup.getTotalTracks();
    }

    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }

    /**
     * Replaces shuffledIds with a fresh shuffle of every loaded track; with no tracks the old list
     * is kept.
     */
    private void generateShuffledIndices() {
        AppLog.log(debugMode, LOG_TAG, "generateShuffledIndices");
        List<Track> trackList = getTracks();
        if(trackList != null && trackList.size()>0) {
			shuffledIds = new ArrayList<String>(shuffleIds(trackList));
        }
    }

    /**
     * Called by ContainerAppendCallback for each appended page: only the new page is shuffled and
     * added at the end, so ids already queued keep their places. Example: [b, a] plus a page with
     * c and d gives [b, a] followed by c and d in random order.
     */
    void appendMoreShuffledIndices(List<Track> trackList) {
        AppLog.log(debugMode, LOG_TAG, "appendMoreShuffledIndices");
        if(trackList != null && trackList.size()>0) {
        	if(shuffledIds == null) {
        		shuffledIds = new ArrayList<String>();
        	}
			shuffledIds.addAll(shuffleIds(trackList));
        }
    }
    
    /**
     * Collects ids of non-null tracks whose id is non-empty and shuffles them with
     * Collections.shuffle; the input list is not reordered and duplicate ids are kept.
     */
    public List<String> shuffleIds(List<Track> trackList) {
    	List<String> ids = new ArrayList<String>();
		for (Track track : trackList) {
			if (track != null && !TextUtils.isEmpty(track.getId())) {
				ids.add(track.getId());
			}
		}

		// do the shuffling
		Collections.shuffle(ids);

		return ids;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTimePlayed() {
        return timePlayed;
    }

    public void setTimePlayed(int timePlayed) {
        this.timePlayed = timePlayed;
    }

    // Handles the player events delivered to this listener.
    @Override
    public void restoreState(Bundle data) {
        // Events are told apart by the PLAYER_EVENT_NAME string; a bundle without one is ignored.
        String eventName = data.getString("PLAYER_EVENT_NAME");
        if (eventName==null) {return;}

        if ("MEDIA_FILE_DOWNLOADER_PROGRESS".equals(eventName) ||
                "MEDIA_FILE_DOWNLOAD_DONE".equals(eventName)) {
            String id = data.getString("TRACK_ID");
            // Only events for the current track update downloadProgress; the done event forces 1.0
            // whatever progress value it carries.
            if(currentTrack!=null && currentTrack.getId().equals(id)) {
                float progress = data.getFloat("DOWNLOAD_PROGRESS");
                downloadProgress = "MEDIA_FILE_DOWNLOAD_DONE".equals(eventName) ? 1.0f : progress;
            }
        }else if("UPDATE_TIMECODE".equals(eventName)) {
            // Example: 0 h, 2 min, 5 s gives 125 seconds; missing fields count as 0. timePlayed
            // then grows by one per event, not by elapsed seconds.
            int time = data.getInt("TIMECODE_HOUR", 0) * 60 * 60 + data.getInt("TIMECODE_MINUTE", 0) * 60 + data.getInt("TIMECODE_SECOND", 0);
            setTimePlayed(getTimePlayed() + 1);
            setPosition(time);
            if(player!=null && player.isPlaying()) {
                // The three-argument setPlaybackState, taking position in milliseconds and a rate,
                // exists from API 18; 125 s is sent as 125000 ms at rate 1.
                if (Build.VERSION.SDK_INT >= 18 && remoteControlClient != null) {
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING, time * 1000, 1f);
                }
            }
        }else if("PLAYING_NEWTRACK".equals(eventName) || "LOAD_NEWTRACK".equals(eventName)) {
            // The lock screen is set to skipping forwards, and position and played-time counters
            // restart at 0 for the new track.
            if (remoteControlClient != null){
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_SKIPPING_FORWARDS);
            }
            setTimePlayed(0);
            setPosition(0);
        }else if("TOGGLE_PLAYER_STATE".equals(eventName)) {
            //update the play state on the lock screen
            if(remoteControlClient != null) {
                remoteControlClient.setPlaybackState(getPlayer().isPlaying() ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
            }
        }
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * Records an analytics transport event for the current track with its container, shuffle and
     * repeat state and stream quality; nothing is recorded unless both a current track and a group
     * exist. direction is used only for SKIP and ratio only for SCRUB.
     */
    public void sendTransportEvent(Event.EventType eventType, TransportEvent.SkipDirection direction, Float ratio) {
        Track track = getCurrentTrack();
        TrackGroup trackGroup = getTrackGroup();
        if (track != null && trackGroup != null) {
            TransportEvent transportEvent = new TransportEvent(eventType, Event.TargetType.TRACK, track.getId(), null);

            if (trackGroup.getType() != null) {
                switch (trackGroup.getType()) {
                    case PLAYLIST:
                        transportEvent.setContainerType(Event.ContainerType.CONTAINER_PLAYLIST);
                        transportEvent.setContainerId(trackGroup.getId());
                        break;
                    case ALBUM:
                        transportEvent.setContainerType(Event.ContainerType.CONTAINER_ALBUM);
                        transportEvent.setContainerId(trackGroup.getId());
                        break;
                    case SENTENCE:
                        SentenceContainer sentenceContainer = (SentenceContainer)trackGroup;
                        transportEvent.setContainerType(Event.ContainerType.CONTAINER_SENTENCE);
                        ArrayList<SentenceRef> options = sentenceContainer.getSentenceOptions();
                        // Joins the ids of the first four sentence options, e.g. s1,s2,s3,s4; the
                        // group must hold at least four options.
                        String holowOptionIds = String.format("%s,%s,%s,%s", options.get(0).getId(), options.get(1).getId(), options.get(2).getId(), options.get(3).getId());
                        transportEvent.setContainerId(holowOptionIds);
                        break;
                }

            } else {
                transportEvent.setContainerType(Event.ContainerType.CONTAINER_NONE);
            }

            switch (eventType) {
                case PLAY:
                    transportEvent.setTimePlayed(getTimePlayed());
                    break;
                case PAUSE:
                case RESUME:
                    transportEvent.setPosition(getPosition());
                    break;
                case SCRUB:
                    transportEvent.setStartPos(getPosition());
                    // Track duration scaled by ratio, e.g. 200 and 0.25 give 50; ratio must be
                    // non-null here because it is unboxed.
                    transportEvent.setEndPos((int) (track.getDuration()*ratio));
                    break;
                case SKIP:
                    transportEvent.setDirection(direction);
                    transportEvent.setTimePlayed(getTimePlayed());
                    break;
            }

            TransportEvent.StreamQuality streamQuality = DownloadHelper.isNetworkAllowed() ? TransportEvent.StreamQuality.HIGHEST : TransportEvent.StreamQuality.LOWEST;
            transportEvent.setStreamQuality(streamQuality);
            transportEvent.setShuffle(isShuffleEnabled());
            // Any repeat mode other than NO_REPEAT counts as repeat on.
            transportEvent.setRepeat(getRepeatMode()!=RepeatMode.NO_REPEAT);
            EventTracker.getInstance().recordEvent(transportEvent);
        }
    }

    public TrackGroup getTrackGroup() {
        return trackGroup;
    }

    public PlayMode getPlaybackMode() {
        return playbackMode;
    }
    
    public RepeatMode getRepeatMode() {
    	return repeatMode;
    }

    /**
     * Returns the first position whose element equals track, or 0 when the track, group or list is
     * null or the track is absent, so a result of 0 cannot tell a miss from the first track.
     */
    public int indexOf(Track track) {
        if (track == null || trackGroup==null) return 0;
        List<Track> trackList = trackGroup.getTracksList();
        if (trackList==null) return 0;
        for(int i=0; i<trackList.size(); i++) {
            if(track.equals(trackList.get(i))) {
                return i;
            }
        }
        return 0;
    }
}
