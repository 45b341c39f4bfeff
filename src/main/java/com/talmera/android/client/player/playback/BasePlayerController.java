package com.talmera.android.client.player.playback;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.TrackPrefetcher;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.exceptions.MusicServiceException;
import com.talmera.android.client.player.MusicPlayer;
import com.talmera.android.client.player.PlaybackController;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.RepeatMode;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.contexts.LibraryAlbumLoader;
import com.talmera.android.client.player.contexts.ContainerType;
import com.talmera.android.client.player.contexts.DiscographyLoader;
import com.talmera.android.client.player.contexts.LoadMode;
import com.talmera.android.client.player.contexts.Loader;
import com.talmera.android.client.player.contexts.PlaylistLoader;
import com.talmera.android.client.player.contexts.SongsListLoader;
import com.talmera.android.client.player.contexts.SongsListSentence;
import com.talmera.android.client.player.events.DownloadProgressEvent;
import com.talmera.android.client.player.events.ErrorMessageEvent;
import com.talmera.android.client.player.events.IdListEvent;
import com.talmera.android.client.player.events.MuteEvent;
import com.talmera.android.client.player.events.PlaybackErrorEvent;
import com.talmera.android.client.player.events.PlaybackProgressEvent;
import com.talmera.android.client.player.events.PlaybackStateEvent;
import com.talmera.android.client.player.events.PlayerCloseEvent;
import com.talmera.android.client.player.events.PlayerErrorEvent;
import com.talmera.android.client.player.events.PlayerErrorType;
import com.talmera.android.client.player.events.PlayerHolderEvent;
import com.talmera.android.client.player.events.PlayerResetEvent;
import com.talmera.android.client.player.events.PlayerStartEvent;
import com.talmera.android.client.player.events.RepeatModeEvent;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.android.client.player.events.TrackReadyEvent;
import com.talmera.android.client.player.events.TracksUpdate;
import com.talmera.android.client.player.widget.model.BeatsWidgetUpdater;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.TransportEvent;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.mog.jni.MogTrack;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base playback controller. Tracks the loaded TrackGroup, the current index and the repeat mode,
 * and turns player, download and error events into state changes. Most event work is posted to the
 * handler so that state is changed from one thread.
 */
public abstract class BasePlayerController implements PlaybackController {

  static final String TAG = BasePlayerController.class.getSimpleName();

  /**
   * Delay before a failed track is requested again. scheduleRetry replaces any pending retry
   * instead of stacking a second one.
   */
  private static final int PLAYER_RETRY_DELAY_MS = 300;

  DaisySpiceManager spiceManager;

  MusicPlayer engine;

  Loader loader;

  TrackGroup trackGroup;

  private int currentIndex;

  /**
   * Retries used on the current failure chain; PlayerErrorRunnable allows three before it falls
   * back to skipping.
   */
  int retryCount = 0;

  /**
   * Skips caused by errors; after three, playback stops instead of skipping again.
   */
  int skipCount = 0;

  private Runnable retryRunnable = new PlaybackRetryRunnable(this);

  /**
   * Id of the track the engine is actually playing. setCurrentIndex clears it, so setPlayWhenReady
   * only resumes when the engine source still matches.
   */
  String currentTrackId;

  /**
   * Id of the next track chosen during prefetch. PlayerStartRunnable preloads it when its file
   * arrives.
   */
  String preloadTrackId;

  /**
   * Set once the current track has been handed to the engine. It keeps later download progress
   * events from restarting the same track.
   */
  boolean trackStarted;

  boolean resumeOnRetry;

  /**
   * True once upcoming tracks were prefetched for the current track. It is cleared when a new
   * track starts, so prefetch runs once per track.
   */
  boolean prefetched;

  Context context;

  Handler handler;

  PlaybackState state;

  EventBus eventBus;

  private TrackGroupFetcher containerPlayer;

  private float downloadProgress;

  /**
   * Offline-mode value seen on the previous play() call; null until the first call.
   */
  private Boolean lastOnlineState = null;

  private PowerManager.WakeLock wakeLock;

  /**
   * Registers for bus events and starts in PAUSED with no repeat. Must run before any other
   * method, since they use engine, handler and eventBus.
   */
  @Override
  public void prepare(Context context, Handler handler, EventBus eventBus) {
    this.context = context;
    this.handler = handler;

    this.eventBus = eventBus;

    eventBus.register(this);

    state = PlaybackState.PAUSED;
    repeatMode = RepeatMode.NO_REPEAT;

    spiceManager = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getSpiceManager();

    engine = new MusicPlayer(eventBus);

    // Only touches the prefetcher singleton so it exists before the first requestTrack or prefetch
    // call.
    TrackPrefetcher.getInstance();
  }

  @Override
  public void suspend() {
    eventBus.unregister(this);

    engine.shutdown();

    releaseWakeLock();
  }

  /**
   * Returns the playback fraction position/duration, in 0..1 when position is within duration, and
   * 0 while the duration is not yet known (0 or less). Example: 45000 ms into 180000 ms gives
   * 0.25.
   */
  @Override
  public float getProgress() {
    float result = 0;
    int position = engine.getCurrentPosition();
    int duration = engine.getDuration();
    if (duration > 0) {
      result = ((float) position) / duration;
    }
    return result;
  }

  @Override
  public int getCurrentIndex() {
    return currentIndex;
  }

  @Override
  public boolean isPlaying() {
    return state == PlaybackState.LOADING || state == PlaybackState.PLAYING;
  }

  /**
   * True when a playable next index exists under the current repeat mode.
   */
  @Override
  public boolean hasNext() {
    return getNextIndex() != -1;
  }

  @Override
  public PlaybackState getPlaybackState() {
    return state;
  }

  /**
   * Records a skip without direction when a user-started track replaces one that was only partly
   * played.
   */
  final void notifyPartialSkip(boolean userInitiated) {
    float progress = getProgress();
    if (progress > 0.0f && progress < 0.99f && userInitiated) {
      Log.d(TAG, "trigger skip event NO_DIRECTION");
      EventTracker.recordTransportEvent(Event.EventType.SKIP,
          TransportEvent.SkipDirection.NO_DIRECTION, null);
    }
  }

  RepeatMode repeatMode;

  @Override
  public RepeatMode getRepeatMode() {
    return repeatMode;
  }

  /**
   * Cycles repeat mode NO_REPEAT -> REPEAT_COLLECTION -> REPEAT_SONG -> NO_REPEAT. Engine looping
   * is on only for REPEAT_SONG.
   */
  @Override
  public void toggleRepeat() {
    switch (repeatMode) {
      case NO_REPEAT:
        repeatMode = RepeatMode.REPEAT_COLLECTION;
        engine.setLooping(false);
        break;
      case REPEAT_COLLECTION:
        repeatMode = RepeatMode.REPEAT_SONG;
        engine.setLooping(true);
        break;
      case REPEAT_SONG:
        repeatMode = RepeatMode.NO_REPEAT;
        engine.setLooping(false);
        break;
    }

    // The preloaded next track was picked under the old mode, so it is dropped; wrapping or
    // looping may change which track comes next.
    invalidatePreloadedTrack();

    eventBus.post(new RepeatModeEvent(repeatMode));
  }

  /**
   * Moving to another index clears the resume position, so a new track starts from 0. Setting the
   * same index again keeps the position.
   */
  void setCurrentIndex(int currentIndex) {
    currentTrackId = null;
    if (this.currentIndex != currentIndex) {
      engine.resetResumePosition();
    }

    this.currentIndex = currentIndex;

    AppPreferences.setLastListenedTrackIndex(currentIndex);

    // getCurrentTrack returns null when the index is outside the list. Callers must pass an index
    // within the loaded tracks, or getTrackId throws.
    Track track = getCurrentTrack();
    AppPreferences.setLastListenedTrackId(track.getTrackId());

    eventBus.post(new TrackEvent(track));

    BeatsWidgetUpdater.updateWidgetAndReport(context, spiceManager, isPlaying(), getCurrentTrack());
  }

  /**
   * Perform playback. If the player already holds the current track, playback resumes. Otherwise
   * the current track is requested from the prefetcher.
   */
  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    // Also returns early when offline SD card storage is unavailable, because hasTracks checks
    // canPlayCurrentSource.
    if (!hasTracks()) {
      Log.w(TAG, "Can not play empty track list");
      return;
    }

    if (playWhenReady) {
      TrackPrefetcher.getInstance().setPrefetchEnabled(true);
    }

    String currentSource = engine.getCurrentSource();
    // Resume only when the engine source equals currentTrackId. Any index change cleared
    // currentTrackId, so the new track is requested instead.
    if (currentSource != null && currentSource.equals(currentTrackId)) {
      Log.d(TAG, "Resuming current track");
      setState(PlaybackState.PLAYING);
      engine.start();
    } else {
      final Track track = getCurrentTrack();

      Log.d(TAG, "Playing current track");
      trackStarted = false;
      setState(PlaybackState.LOADING);
      // The wake lock keeps the CPU running while the track is fetched. pause, stop and suspend
      // release it.
      acquireWakeLock();
      // The old track is stopped and any pending retry is cancelled before the new request, so a
      // late retry cannot request a stale track.
      engine.stopAsync(false);
      cancelRetry();

      Log.d(TAG, "Requesting track from CacheManager: " + track);
      downloadProgress = 0;
      TrackPrefetcher.getInstance().requestTrack(track, true, playWhenReady);

      BeatsWidgetUpdater.broadcastTrackUpdate(context, isPlaying(), getCurrentTrack());
    }
  }

  @Override
  public void pause() {
    Log.d(TAG, "Pausing playback");

    // Cancels a pending container fetch so a paused player is not restarted by autoPlay when the
    // fetch finishes.
    if (containerPlayer != null) {
      containerPlayer.cancel();
    }
    engine.pause();
    cancelRetry();
    setState(PlaybackState.PAUSED);
    releaseWakeLock();
  }

  /**
   * Goes to the previous track: 3000 ms or more into a track it seeks back to 0; otherwise it moves
   * to the previous playable index.
   */
  @Override
  public void skipPrevious() {
    if (3 * 1000 <= engine.getCurrentPosition()) {
      // If the playback progress is more than 3 seconds, previous completely
      // restarts the current playback
      Log.d(TAG, "Previous is seeking to the beginning of the track");
      EventTracker.recordTransportEvent(Event.EventType.PLAY, null, null);
      // Seeks with fromUser false, so no scrub event is recorded alongside the PLAY event.
      seekTo(0, false);
    } else if (!hasPrevious()) {
      Log.w(TAG, "Can not go to previous");
    } else {
      Log.d(TAG, "Playing previous track");
      EventTracker.recordTransportEvent(Event.EventType.SKIP, TransportEvent.SkipDirection.BACKWARD,
          null);
      setCurrentIndex(getPreviousIndex());
      setPlayWhenReady(true);
    }
  }

  /**
   * Advances to the next playable track. With no next track it asks a blocking loader for more
   * tracks from currentIndex + 1 and plays them on arrival.
   */
  @Override
  public void skipNext(boolean userInitiated) {
    if (!hasNext()) {
      Log.w(TAG, "Can not go to next");

      // No next track in the loaded list: load more tracks if the loader supports it
      if (containerPlayer != null && loader.isBlockingLoad()) {
        loader.setStartIndex(currentIndex + 1);
        if (!containerPlayer.isLoading()) {
          containerPlayer.autoPlay = true;
          containerPlayer.fetchTracks();
        }
      }
    } else {
      Log.d(TAG, "Playing next track");
      if (userInitiated) {
        EventTracker.recordTransportEvent(Event.EventType.SKIP,
            TransportEvent.SkipDirection.FORWARD, null);
      }
      int nextIndex = getNextIndex();
      setCurrentIndex(nextIndex);
      // Playback starts only when the user asked for it; an automatic advance sets the track and
      // relies on the prefetcher request made inside.
      setPlayWhenReady(userInitiated);
      /*
       * If the index + 2 is greater than the length of the track list, the new index is the last
       * loaded one, so more tracks are fetched.
       */
      if ((nextIndex + 2) > trackGroup.getTracksList().size()) {
        if (containerPlayer != null && !containerPlayer.isLoading() && loader.isBlockingLoad()) {
          Log.w(TAG, "Fetching additional tracks.");
          loader.setLoadMode(LoadMode.LOAD_ONLY);
          containerPlayer.fetchTracks();
        }
      }
    }
  }

  /**
   * Stops the engine and cancels any pending retry. The engine stop is always posted; savePosition
   * decides whether the current position is saved for a later resume.
   */
  @Override
  public void stop(boolean savePosition) {
    Log.d(TAG, "Stopping playback");

    setState(PlaybackState.PAUSED);
    engine.stopAsync(savePosition);
    cancelRetry();
    releaseWakeLock();
  }

  /**
   * Returns to the first track, paused. setCurrentIndex(0) reads track 0, so the list must not be
   * empty.
   */
  final void resetPlayback() {
    setCurrentIndex(0);
    stop(false);
    releaseWakeLock();
  }

  /**
   * The percentage is passed straight to engine.seekTo. The scrub event reports it divided by 100.
   */
  @Override
  public void seekTo(int percent, boolean fromUser) {
    Log.d(TAG, "Seeking to: " + percent);
    // event:scrub:[percentage scrubbed]
    if (fromUser) {
      EventTracker.recordTransportEvent(Event.EventType.SCRUB, null, ((1.0f * percent) / 100.0f));
    }

    engine.seekTo(percent);
  }

  private int getNextIndex() {
    return nextPlayableIndex(currentIndex);
  }

  /**
   * Method to find a playable index at a given offset.
   *
   * @param increment A number to increment the index by, either -1, 0, or 1
   * @param fromIndex Index to begin search from
   * @param offset If the search should begin from fromIndex; otherwise it begins from 0
   * @return index of the next playable track, -1 otherwise
   */
  protected int findPlayableIndex(int increment, int fromIndex, boolean offset) {
    int index = offset ? fromIndex : 0;
    final List<Track> tracksList = trackGroup.getTracksList();
    switch (repeatMode) {
      case REPEAT_COLLECTION: {
        int len = tracksList.size();
        for (int offsetIndex = 0; offsetIndex < len; offsetIndex++) {
          index += increment;
          // Loop back to end if we reach the start (noop for increment of zero)
          if (index < 0)
            index += len;
          // Wrap around if we exceed our length
          index %= len;

          List<Track> collection = trackGroup.getTracksList();
          if (collection.get(index).isStreamable()) {
            return index;
          } else if (increment == 0) {
            index++;
          }
        }
        break;
      }

      case NO_REPEAT:
      case REPEAT_SONG: {
        index += increment;
        while (index >= 0 && index < tracksList.size()) {
          if (tracksList.get(index).isStreamable()) {
            return index;
          } else if (increment == 0) {
            index++;
          }
          index += increment;
        }
        break;
      }
    }

    return -1;
  }

  /**
   * Method to find first playable track index from current index.
   *
   * @return index of the next playable track, -1 otherwise
   */
  private int nextPlayableIndex(int currentIndex) {
    int nextIndex = -1;

    // hasTracks guards the empty and missing list, which findPlayableIndex does not check.
    if (hasTracks()) {
      nextIndex = findPlayableIndex(1, currentIndex, true);
    }

    return nextIndex;
  }

  private boolean hasPrevious() {
    return previousPlayableIndex(currentIndex) != -1;
  }

  private int getPreviousIndex() {
    return previousPlayableIndex(currentIndex);
  }

  /**
   * Method to find previous playable track index from current index.
   *
   * @return index of the previous playable track, -1 otherwise
   */
  private int previousPlayableIndex(int currentIndex) {
    int index = -1;

    if (hasTracks()) {
      index = findPlayableIndex(-1, currentIndex, true);
    }

    return index;
  }

  /**
   * Play a track from a container.
   *
   * @param loader used to load the track and appropriate data
   * @param autoPlay Flag used to specify if the track should be automatically played after load
   */
  @Override
  public void play(Loader loader, boolean autoPlay) {

    // Checks run in order: inactive account, then missing SD card in offline mode. Either one
    // sends an error event and nothing is loaded.
    if (!PreferencesStore.isAccountActive()) {
      eventBus.post(new PlayerErrorEvent(PlayerErrorType.ERROR_SUBSCRIPTION));
    } else if (AppPreferences.isOfflineMode()
        && PreferencesStore.getStorageFolder() == StorageLocation.OFFLINE_SDCARD
        && !OfflineStorage.isSdCardAvailable()) {
      // SD card storage is unavailable, return an error
      eventBus.post(new PlayerErrorEvent(PlayerErrorType.ERROR_SDCARD_UNAVAILABLE));
    } else if (isOnlineStateUnchanged() && isCurrentCollection(loader.getContainerId())) {
      int startIndex = loader.getStartIndex();
      // Grab the current tracks list and make sure list is not out of bounds
      List<Track> trackList = trackGroup.getTracksList();
      if (trackList == null || trackList.isEmpty()) {
        Log.e(TAG, "Start index is outside the bounds of the loaded track list");
      } else if (containerPlayer.isLoading()) {
        if (startIndex < trackList.size()) {
          startAt(startIndex, autoPlay);
          this.loader.setLoadMode(LoadMode.LOAD_ONLY);
        } else {
          this.loader.setStartIndex(startIndex);
        }
      } else {
        if (startIndex < trackList.size()) {
          startAt(startIndex, autoPlay);
        } else {
          Log.e(TAG, "Start index is outside the bounds of the loaded track list");
        }
      }
    } else {
      // New container: all state tied to the old one is cleared and its fetch and loader are
      // released before the new fetch starts.
      trackGroup = null;
      currentTrackId = null;

      engine.resetResumePosition();

      if (containerPlayer != null) {
        containerPlayer.cancel();
      }
      if (this.loader != null) {
        this.loader.release();
      }

      downloadProgress = 0;

      String id = loader.getContainerId();

      // An empty container id loads nothing and leaves the old loader released.
      if (!TextUtils.isEmpty(id)) {
        ContainerType latestType;

        if (loader instanceof AlbumLoader) {
          latestType = ContainerType.ALBUM;
        } else if (loader instanceof PlaylistLoader) {
          latestType = ContainerType.PLAYLIST;
        } else if (loader instanceof DiscographyLoader) {
          latestType = ContainerType.DISCOGRAPHY_SONGSLIST;
        } else if (loader instanceof SongsListLoader) {
          latestType = ContainerType.LIBRARY_SONGSLIST;
        } else if (loader instanceof SongsListSentence) {
          latestType = ContainerType.SONGSLIST;
        } else if (loader instanceof LibraryAlbumLoader) {
          latestType = ContainerType.LIBRARY_ALBUM;
        } else {
          Log.w(TAG, "Unsupported ContainerType");
          latestType = ContainerType.DEFAULT;
          // The id is cleared so the stored "latest listened" entry does not point at a type that
          // cannot be restored.
          id = null;
        }

        AppPreferences.setLatestTrackgroupListenedType(latestType.name());
        AppPreferences.setLatestTrackgroupListened(id);
        AppPreferences.setLatestTrackgroupListenedArtistId(loader.getArtistId());
        AppPreferences.setLatestTrackgroupListenedSort(loader.getSort());

        containerPlayer = new TrackGroupFetcher(this, loader, autoPlay);
        containerPlayer.fetchTracks();
        // this.loader is assigned after fetchTracks. Code reached synchronously from the fetch
        // still sees the previous loader.
        this.loader = loader;
      }
    }
  }

  @Override
  public void reset() {
    eventBus.post(new PlayerResetEvent());
    if (containerPlayer != null) {
      containerPlayer.cancel();
    }
    if (loader != null) {
      loader.release();
    }
    stop(false);
    trackGroup = null;
  }

  @Override
  public TrackGroup getCollection() {
    return trackGroup;
  }

  /**
   * Check if id matches the id of the loaded TrackGroup.
   * 
   * @param id id checked against TrackGroup
   * @return true if the given id matches the TrackGroup id
   */
  @Override
  public boolean isCurrentCollection(String id) {
    return !TextUtils.isEmpty(id) && null != trackGroup && !TextUtils.isEmpty(trackGroup.getId())
        && trackGroup.getId().equals(id);
  }

  @Override
  public boolean isSameCollection(String id) {
    boolean isSame = false;

    if (!TextUtils.isEmpty(id) && containerPlayer != null && containerPlayer.loader != null) {
      String containerId = containerPlayer.loader.getContainerId();
      if (!TextUtils.isEmpty(containerId) && containerId.equals(id)) {
        isSame = true;
      }
    }

    return isSame;
  }

  @Override
  public boolean isSameStartIndex(int index) {
    boolean isValid = false;

    // Provide the same logic validation as isSameCollection to ensure row view
    // states reflect playing state
    if (index >= 0 && containerPlayer != null && containerPlayer.loader != null) {
      if (index == containerPlayer.loader.getStartIndex()) {
        isValid = true;
      }
    }

    return isValid;
  }

  /**
   * Returns null for a missing group or list, or an index past the end.
   */
  @Override
  public Track getCurrentTrack() {
    Track result = null;
    if (trackGroup != null) {
      List<Track> tracks = trackGroup.getTracksList();
      if (tracks != null) {
        int size = tracks.size();
        if (size > 0 && currentIndex < size) {
          result = tracks.get(currentIndex);
        }
      }
    }
    return result;
  }

  @Override
  public float getDownloadProgress() {
    return downloadProgress;
  }

  @Override
  public void setVolume(float left, float right) {
    engine.setVolume(left, right);
  }

  /**
   * True when the offline mode is unchanged since the previous call; always false on the first
   * call. Example: offline, then offline again gives true.
   */
  private boolean isOnlineStateUnchanged() {
    boolean isOfflineMode = AppPreferences.isOfflineMode();
    boolean changed = lastOnlineState == null ? false : lastOnlineState.equals(isOfflineMode);
    lastOnlineState = isOfflineMode;
    return changed;
  }

  /**
   * Sets the current index and, if autoPlay is true, starts playback of the track at that index.
   *
   * @param index The index to set as current
   * @param autoPlay flag to specify if we should immediately start the track at set index
   */
  private void startAt(int index, boolean autoPlay) {
    setCurrentIndex(index);

    if (autoPlay) {
      setPlayWhenReady(true);
      notifyPartialSkip(true);
    }
  }

  protected abstract void shuffleTracks(List<Track> targetList);

  protected abstract void onTracksLoaded();

  /**
   * False when offline SD card storage is unavailable, even with tracks loaded.
   */
  protected boolean hasTracks() {
    boolean result = false;
    if (null != trackGroup && canPlayCurrentSource()) {
      List<Track> trackList = trackGroup.getTracksList();
      if (null != trackList && trackList.size() > 0) {
        result = true;
      }
    }
    return result;
  }

  private boolean canPlayCurrentSource() {
    return !AppPreferences.isOfflineMode()
        || PreferencesStore.getStorageFolder() != StorageLocation.OFFLINE_SDCARD
        || OfflineStorage.isSdCardAvailable();
  }

  /**
   * Acquire a partial wakelock so the device doesn't sleep while a track is loading.
   */
  private void acquireWakeLock() {
    // A new lock is made only when none is held. It is not reference counted, so one release frees
    // it however often acquire ran.
    if (wakeLock == null || !wakeLock.isHeld()) {
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayerApp-BasePlayerController");
      wakeLock.setReferenceCounted(false);
      wakeLock.acquire();
    }
  }

  /**
   * Release the wakelock, which should happen when a user has stopped/paused the music. If they
   * aren't currently listening to music a the time, let the device sleep.
   */
  private void releaseWakeLock() {
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
  }

  protected void invalidatePreloadedTrack() {
    preloadTrackId = null;
    engine.invalidatePreloaded();
  }

  /**
   * The event is only sent on a real change, so repeated calls do not flood listeners.
   */
  void setState(PlaybackState state) {
    if (this.state != state) {
      Log.d(TAG, "Playback state changed: " + state);
      this.state = state;
      eventBus.post(new PlaybackStateEvent(this.state));
    }
  }

  final void scheduleRetry() {
    handler.removeCallbacks(retryRunnable);
    handler.postDelayed(retryRunnable, PLAYER_RETRY_DELAY_MS);
  }

  private void cancelRetry() {
    handler.removeCallbacks(retryRunnable);
  }

  final void removeFailedFile() {
    try {
      // The file is first deleted from TEMP; only when that deletes nothing is the configured
      // storage folder tried.
      if (!OfflineStorage.deleteTrackFile(getCurrentTrack(), StorageLocation.TEMP)) {
        OfflineStorage.deleteTrackFile(getCurrentTrack(), PreferencesStore.getStorageFolder());
      }
    } catch (IOException e) {
      Log.e(TAG, "Unable to remove the file on an error for track " + getCurrentTrack().getTitle(),
          e);
    }
  }

  public void onEvent(final PlayerHolderEvent event) {
    handler.post(new PlayerStateRunnable(this, event));
  }

  public void onEvent(final PlaybackProgressEvent event) {
    if (!hasTracks()) {
      Log.w(TAG, "Cannot prefetch without tracks");
      return;
    }

    // Pre-fetch upcoming tracks once we've moved 20% through the current track.
    if (!prefetched && event.getProgress() > 0.20f && hasNext()) {
      Log.i(TAG, "Prefetching next tracks.");
      final Resources res = context.getResources();
      final int maxPrefetchTracks = res.getInteger(R.integer.max_prefetch_tracks);
      final List<Track> mContainerList = trackGroup.getTracksList();
      final Set<Track> prefetchList = new LinkedHashSet<Track>();
      int prefetchStartIndex = currentIndex;

      for (int index = 0, len = Math.min(maxPrefetchTracks, mContainerList.size()); index < len; index++) {
        int nextIndex = nextPlayableIndex(prefetchStartIndex);
        if (nextIndex > -1) {
          // Remember the next track so it can be preloaded
          if (index == 0) {
            // The first found track is also kept as preloadTrackId; getNextIndex equals nextIndex
            // here because the loop starts at currentIndex.
            preloadTrackId = trackGroup.getTracksList().get(getNextIndex()).getId();
          }
          if (nextIndex < mContainerList.size()) {
            prefetchList.add(mContainerList.get(nextIndex));
          }

        } else {
          Log.d(TAG, "Could not prefetch");
        }

        // The start moves by one each loop even when the search skips unplayable tracks, so the
        // same track may be found again; the set drops the repeats.
        prefetchStartIndex++;
      }

      TrackPrefetcher.getInstance().prefetch(prefetchList);

      prefetched = true;
    }
  }

  /**
   * Handles track completion, only while PLAYING: the listen is saved when online and a PLAY event
   * is recorded.
   */
  public void onEvent(final MuteEvent me) {

    Log.d(TAG, "Playback of track completed");

    if (state == PlaybackState.PLAYING) {
      MediaApi mediaApi = ApiRegistryProvider.getRegistry().getApi(MediaApi.class);

      if (!AppPreferences.isOfflineMode()) {
        mediaApi.saveTrack(getCurrentTrack(), null).execute(spiceManager);
      }

      EventTracker.recordTransportEvent(Event.EventType.PLAY, null, null);

      // When the engine has already moved on to the preloaded track, only the index moves forward.
      // currentTrackId is taken from the engine so the next setPlayWhenReady resumes instead of
      // requesting the track again.
      if (me.getMuted()) {
        if (hasNext()) {
          setCurrentIndex(getNextIndex());
          currentTrackId = engine.getCurrentSource();
          prefetched = false;
        }
      } else {
        if (hasNext()) {
          skipNext(false);
        } else {
          // The end of a list without wrap returns to the first track, paused.
          resetPlayback();
        }
      }
    }
  }

  public void onEvent(PlaybackErrorEvent me) {

    Log.i(TAG, "onEvent - PlayerErrorEvent");

    handler.post(new PlayerErrorRunnable(this, me));
  }

  public void onEvent(PlayerCloseEvent pce) {
    // reset the retry counter so it starts counting from zero next time
    retryCount = 0;
  }

  public void onEvent(PlayerStartEvent pse) {
    // reset the skip counter so it starts counting from zero next time
    skipCount = 0;
  }

  public void onEvent(DownloadProgressEvent dpe) {

    AppLog.log(false, TAG, "onEvent - TrackDownloaderProgressEvent: " + dpe.getProgress()
        + " | event track id " + dpe.getTrackId() + " | currentTrackId "
        + (getCurrentTrack() != null ? getCurrentTrack().getTrackId() : null));

    Track currentTrack = getCurrentTrack();
    if (currentTrack != null) {
      if (dpe.getTrackId().equals(currentTrack.getTrackId())) {
        downloadProgress = dpe.getProgress();
      }
    }

    // Playback may start once more than 300 KiB (307200 bytes) are downloaded. Repeated events are
    // ignored through trackStarted in PlayerStartRunnable.
    if (dpe.getTotalBytes() > 300 * 1024) {
      startPlayback(dpe.getTrackId(), dpe.getDownloader());
    }
  }

  public void onEvent(TrackReadyEvent tde) {

    AppLog.log(false, TAG, "onEvent - TrackDownloaderTrackReadyEvent: " + tde.getTrackId());

    // Set progress to 100%
    Track currentTrack = getCurrentTrack();
    if (currentTrack != null && tde.getTrackId().equals(currentTrack.getTrackId())) {
      downloadProgress = 1.0f;
    }

    startPlayback(tde.getTrackId(), tde.getTrack());
  }

  private void startPlayback(final String trackId, final MogTrack mogTrack) {

    Log.i(TAG, "startPlayback - trackId: " + trackId + ", trackFile: " + mogTrack);

    if (null == mogTrack) {

      Log.wtf(TAG, "Received a null Mog Track!");
      com.crashlytics.android.Crashlytics.logException(new MusicServiceException("Received a null Mog Track!"));
    } else {
      handler.post(new PlayerStartRunnable(this, trackId, mogTrack));
    }
  }

  public void onEvent(ErrorMessageEvent errorMessageEvent) {
    handler.post(new ContainerResetTask(this, errorMessageEvent));
  }

  public void onEvent(TracksUpdate event) {
    handler.post(new TracksAppendTask(this, event));
  }

  public void onEvent(IdListEvent event) {
    AppLog.log(false, TAG, "onEvent - OfflineMusicDeletionEvent");
    handler.post(new DeletedTracksTask(this, event));
  }

  protected EventBus getEventBus() {
    return eventBus;
  }

  protected TrackGroup getTrackGroupInternal() {
    return trackGroup;
  }
}
