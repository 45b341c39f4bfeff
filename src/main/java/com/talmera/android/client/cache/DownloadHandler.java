/*
 * Receives download status messages on the given looper. Failures and completions of a
 * StreamingTrackState are forwarded to the TrackPrefetcher, and a start is only logged.
 */
package com.talmera.android.client.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talmera.android.client.player.streaming.StreamingTrackState;

class DownloadHandler extends Handler {
	
	final TrackPrefetcher prefetcher;
	
	DownloadHandler(TrackPrefetcher prefetcher, Looper looper) {
		super(looper);
		this.prefetcher = prefetcher;
	}

	@Override
	public void handleMessage(Message message) {
		StreamingTrackState ts = (StreamingTrackState) message.obj;

		// Messages without a track state are dropped, even when their code is handled below.
		if (ts == null) {
			return;
		}
		
		switch (message.what) {
			// Both failure codes pass the track id and last error. The flag tells the prefetcher
			// whether storage ran out.
			case -2: // failed for lack of storage space
				prefetcher.onDownloadFailed(ts.track.getTrackId(),ts.lastError, true);
				break;
			case -1: // failed
				prefetcher.onDownloadFailed(ts.track.getTrackId(),ts.lastError,false);
				break;

			case 6: // completed
				Log.d(TrackPrefetcher.TAG, "The download task for: "
						+ ts.track + " completed");
				prefetcher.onTrackCompletion2(ts);
				break;

			case 1: // started
				Log.d(TrackPrefetcher.TAG, "The download task for: " + ts.track
						+ " started");
				break;

			// Other codes fall to Handler's default handling, which is empty.
			default:
				super.handleMessage(message);
		}
		
	}
	
}
