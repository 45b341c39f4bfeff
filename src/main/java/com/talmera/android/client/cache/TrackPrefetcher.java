package com.talmera.android.client.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.downloadmanager.util.DownloadHelper;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.events.ErrorCategory;
import com.talmera.android.client.player.events.PlaybackErrorEvent;
import com.talmera.android.client.player.events.TrackCategoryEvent;
import com.talmera.android.client.player.events.TrackReadyEvent;
import com.talmera.android.client.player.streaming.StreamingTrackLoader;
import com.talmera.android.client.player.streaming.StreamingTrackState;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.mog.jni.MogFile;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Responsible for downloading tracks into cache. Cache management consists of
 * method: {@link #makeSpace()}.
 * 
 */
public class TrackPrefetcher {

	/**
	 * Singleton that queues tracks and downloads them one at a time into the temporary cache.
	 */
	static final String TAG = TrackPrefetcher.class.getSimpleName();
	
	private Queue<Track> queue;
	
    private int prefetchLimit;

	private StreamingTrackLoader currentDownload;
	
    private de.greenrobot.event.EventBus eventBus;
	
    private long currentCacheSize; 
	private long tempStorageLimit; 	// value is in bytes

	private Handler handler; 		// handles the download task messages

	/**
	 * This flag is used up by a single download, which then resets it to false.
	 */
	private boolean prefetchEnabled; // when set to true, the next download is started as an explicit play
	
	public static TrackPrefetcher getInstance() {
		return PrefetcherHolder.instance;
	}

	TrackPrefetcher() {
		Log.d(TAG, "Created");

		eventBus = BeatsApplication.getInstance().getEventBus();

		Context c = ApplicationHolder.getApplication();
		prefetchLimit = c.getResources().getInteger(R.integer.max_prefetch_tracks);
		// The queue is bounded; offer drops tracks silently once prefetchLimit is reached.
		queue = new ArrayBlockingQueue<Track>(prefetchLimit);
		computeTempStorageLimit(c);
		updateCacheSize();

		// Download messages are handled on the main thread.
		this.handler = new DownloadHandler(this,Looper.getMainLooper());
	}

	public Handler getHandler() {
		return this.handler;
	}
	
	/**
	 * When enabled, the next download is started as an explicit play.
	 * @param value
	 */
	public void setPrefetchEnabled(boolean value) {
		prefetchEnabled = value;
	}
	
    /**
     * Download a set of tracks to the cache in the background.
     * @param tracks
     */
	public void prefetch( Set<Track> tracks ) {
		// tracks is dereferenced here, before the null check below, so a null set fails at this
		// line.
		AppLog.log(false, TAG, "prefetch: " +  tracks.size());
		int quality = Utils.getNetworkQuality(ApplicationHolder.getApplication());
		// These codes are the network types on which prefetching is allowed.
		if (isPrefetchNetworkType(quality) && null != tracks) {
			// filter out tracks that are already in the queue
			
			for (Track track : tracks) {
				if (!queue.contains(track)) {
					
					// filter out tracks that are currently being downloaded
					if (currentDownload == null || !track.equals(currentDownload.getTrack())) {
						queue.offer(track);
					}
				}
			}
		
			// Starts only one queued track, and only when no download is running; the rest follow
			// as each completes or fails.
			if (currentDownload == null) {
				requestNextQueuedTrack();
			}
		}
		
	}
	
	/**
	 * Posts a {@link TrackReadyEvent} when the track is already stored locally,
	 * otherwise starts downloading it.
	 * 
	 * @param track
	 * @param toPlayImmediately
	 * @param explicitPlay
	 */
	public void requestTrack( Track track, boolean toPlayImmediately, boolean explicitPlay ) {
		
		if (track == null) {
			Log.i(TAG, "requestTrack - Track is NULL! Ignoring the new request.");
			return;
		}
		
		Log.i( TAG, "requestTrack - toPlayImmediately: " + toPlayImmediately + ", explicitPlay: " + explicitPlay);
		
		boolean offlineMode = AppPreferences.isOfflineMode();
		Log.i(TAG, "*** title: " + track.getTitle());
		
		if (toPlayImmediately) {
			// Playing immediately takes priority, so pending prefetches and the current download
			// are dropped.
			cancelAndClearQueue();
		}

		try {
			File trackFile = getTrackFile(track);
			if (trackFile == null) {
				Log.d(TAG, "*** File does not exist.");
				// Space is freed before a new download begins, using the tracked size, not a fresh
				// disk scan.
				makeSpace();
				if (!offlineMode) {
					this.downloadTrack(track, explicitPlay);
				} else {
					Log.w(TAG, "Error getting audio file!");
				}
			} else {
				// The track is already local, so it is taken out of the queue to avoid fetching it
				// again.
				if (queue.contains(track)) {
					queue.remove(track);
				}

				Log.d(TAG, "*** File Found: [" + track.getTitle() + "] in local storage. Address: " + trackFile.getAbsolutePath() + ", size: " + trackFile.length() );
				MogFile mf = createMogFile(trackFile);
				TrackReadyEvent evt = new TrackReadyEvent( track.getTrackId(), mf);
				eventBus.post(evt);
				
				// A local hit finishes at once, so the next queued track is moved along here.
				requestNextQueuedTrack();
			}
		} catch ( IOException e) {
			Log.e( TAG, "Exception getting track file : " + e.toString() );
			postFileSystemError(track);
		}
	}

	/**
	 * @return the track currently being downloaded, or null.
	 */
	public Track getCurrentTrack() {
		synchronized(this) {
			return currentDownload != null ? currentDownload.getTrack() : null;
		}
	}

    /**
     * Cancels the current download and clears the queue.
     */
	public void cancelAndClearQueue() {
		cancelCurrentDownload();
		queue.clear();
	}

	public void cancelCurrentDownload() {
		synchronized(this) {
			if (currentDownload != null) {
				Log.d(TAG, "Cancelling the current download: " + currentDownload.getTrack());
				currentDownload.stopDownload();
			}
			currentDownload = null;
		}
	}
	
	public void clearCache() {
		Log.d(TAG, "Cache cleared");
		DownloadHelper.deleteDownloadDirectory();
		currentCacheSize = 0;
	}
	
	/** 
	 * @param trackId
	 * @param exception
	 * @param notEnoughSpaceFailure true, if the download has failed due to not enough space on the device.
	 */
	void onDownloadFailed(String trackId, Exception exception, boolean notEnoughSpaceFailure) {

		Log.i(TAG, "downloadFailed: " + trackId);
		Track track = getCurrentTrack();
		// check if the track ids match before posting any messages
		if (track != null) {

			// do any book-keeping related to storage space
			if (notEnoughSpaceFailure) {
				handleStorageFull(track);
			}

			if (track.getId().equals(trackId)) {
				PlayerBinder binder = BeatsApplication.getInstance().getPlayerBinder();

				if (binder != null) {
					// While playing, a generic playback error is posted for the current track in
					// place of a category error.
					if(binder.isCurrentTrackId(trackId) && binder.isPlaying()) {
						AppLog.log(false, TAG, "*** Posting PlayerErrorEvent");
						BeatsApplication.getInstance().getEventBus().post(new PlaybackErrorEvent(16, 0, 0));
					} else {
						ErrorCategory category = ErrorCategory.DOWNLOAD;
						if (exception != null) {
							// handle converting the exceptions into category codes
							if (Utils.isRetriable(exception.getCause())) {
								category = ErrorCategory.CONNECTIVITY;
							}
						}
						AppLog.log(false, TAG, "*** Posting TrackDownloaderErrorEvent: " + category.name());
						TrackCategoryEvent trackError = new TrackCategoryEvent(track, category, false);
						eventBus.post(trackError);
					}
				}
			}
		}
		
		// The queue keeps moving after any failure, whether or not the ids matched.
		requestNextQueuedTrack();
	}
	
	private void handleStorageFull(Track track) {
		Context c = ApplicationHolder.getApplication();
		// The whole download directory is deleted when the device runs out of space.
		clearCache();
		
		Toast t = Toast.makeText(c, c.getString(R.string.toast_error_cannot_play_storage_full), Toast.LENGTH_LONG);
		t.show();
		
		// let the player know
		postFileSystemError(track);
	}
	
	/**
	 * @param track
	 * @param explicitPlay
	 */
	private void downloadTrack( Track track, boolean explicitPlay ) {
		
		AppLog.log( false, TAG, "downloadTrack");
		currentDownload = new StreamingTrackLoader(track);
		// Either a caller's explicit play or a pending prefetch flag marks this download as
		// explicit.
		currentDownload.startDownloadWithPlay(prefetchEnabled | explicitPlay);
		prefetchEnabled = false;
		
	}
	
	private MogFile createMogFile(File f) {
		// create the crypto file
		
		if(f != null && f.exists()) {
			Log.d(TAG, "\t File exists for " + f.getAbsolutePath());
			
			String cryptoKey = DownloadHelper.getCryptoKey();
					
			try {
				MogFile mogFile = new MogFile(f.getAbsolutePath(), cryptoKey);
				return mogFile;
			} catch (Exception e) {
				Log.e(TAG, "getMogFile: " + e.getMessage());
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Looks for the downloaded file of the track in the temporary storage,
	 * then in the storage folder.
	 * 
	 * @param track
	 * @return the file, or null if it was not found
	 * @throws IOException
	 *             in case there will be a problem getting at the file
	 */
	private File getTrackFile(Track track) throws IOException {
	    
		// find at temp
		File file = DownloadHelper.findDownloadedFile(track, StorageLocation.TEMP);

		// otherwise check in storage_folder set by user
		if (file == null) {
		    file = DownloadHelper.findDownloadedFile(track, PreferencesStore.getStorageFolder());
		}
		return file;
	}
	
	/**
	 * send event to the player
	 * 
	 * @param track
	 */
	private void postFileSystemError(Track track) {
		if (BeatsApplication.getInstance().getPlayerBinder() != null) {
			TrackCategoryEvent trackError = new TrackCategoryEvent(track, ErrorCategory.FILESYSTEM, true);
			eventBus.post(trackError);
		}
		cancelAndClearQueue();
	}
	
	private void requestNextQueuedTrack() {
		
		AppLog.log( false, TAG, "checkNextQueuedSong");
		Track queued = queue.poll();
		if (queued != null) {
			requestTrack(queued, false, false);
		} else {
            AppLog.log( false, TAG, "*** No queued track." );
		}
	}
	
	/**
	 * Set the temporary storage limit in bytes of MiB
	 * 
	 * @param context
	 */
	private void computeTempStorageLimit(Context context) {
		int maxTempStorageSize = AppPreferences.getTempStorageUserSize();// user configurable with a default
		if (maxTempStorageSize <= 0) {
			maxTempStorageSize = context.getResources().getInteger(R.integer.max_temp_storage_default_mb);
		}
		// Whole megabytes to bytes in long arithmetic; for example, 200 gives 209715200.
		tempStorageLimit = (long) maxTempStorageSize * 1024 * 1024;
	}

	/**
	 * Recalculates the current cache size from disk with {@link #calculateOfflineSize()}.
	 * Between recalculations the size is kept up to date by {@link #makeSpace()}.
	 */
	private void updateCacheSize() {
		this.currentCacheSize = calculateOfflineSize();
	}

	/**
	 * Get the current size taken by the offline folder, i.e. all the downloaded items
	 * @return
	 */
	private long calculateOfflineSize() {
		long result = 0L;
		try {
			File offlineTemp = OfflineStorage.getTempDirectory();
			result = ImageFileWriter.getDirectorySize(offlineTemp);
		} catch (IOException e) {
			Log.e(TAG, "Error obtaining the offline file directory size: " + Log.getStackTraceString(e));
		}
		return result;
	}
	
	/**
	 * Returns true only for network types 1, 3 and 4.
	 */
	private boolean isPrefetchNetworkType(int code) {
		// prefetching is only done on network types 1, 3 and 4
		boolean value = (code == 1 || code == 3 || code == 4);
		return value;
	}

	/**
	 * @param state
	 */
	void onTrackCompletion2(StreamingTrackState state) {
		
		Log.d(TAG, "onTrackCompletion() called for: " + state.track);

		AppLog.log( false, TAG, "onTrackCompletion: " + state.track.getId() );
		// reset current download
		
		if (currentDownload != null && currentDownload.getTrack().equals(state.track)) {
			currentDownload = null;
		}

		boolean noError = (state.lastError == null);
		if (noError) {
			// A successful completion recalculates the cache size from disk.
			updateCacheSize();
			requestNextQueuedTrack();	
		}
	}
	

	/** 
	 * When the cache exceeds {@link #tempStorageLimit}, deletes the oldest
	 * cached files until the cache is at 90% of the limit.
	 * @throws IOException
	 */
	private void makeSpace() throws IOException {

		// Nothing is deleted until the tracked size exceeds the limit.
		long overflow =  this.currentCacheSize - this.tempStorageLimit;
		Log.d(TAG, "current size: " + currentCacheSize );		
		Log.d(TAG, "the Limit: " + tempStorageLimit );
		Log.d(TAG, "Make space - overflow: " + overflow );
		if (overflow > 0) {
			// trim the cache down to a percentage of the limit.
			float percentage = .9F;
			File[] files = getSortedCacheFiles();
			// For example, a 100 MB limit gives a 90 MB target.
			float value = percentage *  this.tempStorageLimit;

			for (File file : files) {
				long fileSize = file.length();
				// Files are deleted oldest first until the size is at or below the target; the
				// size drops even if delete fails.
				file.delete();
				this.currentCacheSize -= fileSize;
				if (this.currentCacheSize <= value) {
					break;
				}
			}
		}
	}
	
	/**
	 * @return array of files ordered by date modified.  Oldest files will appear first in the array.
	 * @throws IOException
	 */
	private File[] getSortedCacheFiles() throws IOException {
		
		File[] sortedArray = null;
        File offlineTemp = OfflineStorage.getTempDirectory();

        if (offlineTemp != null) {
            // listFiles returns null if the directory cannot be read, and toSort.length then
            // throws.
            File[] toSort = offlineTemp.listFiles();
            FileByModifiedTime[] sorted = new FileByModifiedTime[toSort.length];
            for (int i = 0; i < toSort.length; i++) {
                FileByModifiedTime current = new FileByModifiedTime(this, toSort[i]);
                sorted[i] = current;
            }

            // sort and result will be recreated based on final order
            Arrays.sort(sorted);
            sortedArray = new File[toSort.length];

            for (int i = 0; i < sorted.length; i++) {
                sortedArray[i] = sorted[i].file;
            }
        }
		return sortedArray;
	}



}
