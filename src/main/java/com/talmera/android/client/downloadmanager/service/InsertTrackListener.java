/*
 * Listens for the result of inserting one track into the offline database. Success posts a
 * TrackResult event and stores the current time as the last add time in preferences. Failure logs
 * the stack trace, reports a wrapped exception to Crashlytics and posts a TrackRequest event for
 * the same track.
 */
package com.talmera.android.client.downloadmanager.service;

import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.downloadmanager.events.TrackRequest;
import com.talmera.android.client.downloadmanager.events.TrackResult;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

final class InsertTrackListener extends RetryingRequestListener<Boolean> {
	InsertTrackListener(final Track track) {
		this.track = track;
	}

	@Override
	public void onRequestSuccess(final Boolean isSuccess) {
		onTrackInserted(isSuccess);
	}

	@Override
	public void onRequestFailure(final SpiceException spiceException) {
		Log.w(DownloadManagerService.TAG,
				"insertTrack - onRequestFailure: "
						+ Log.getStackTraceString(spiceException));

		// The failure is also passed to com.crashlytics.android.Crashlytics.a with the original exception as its cause.
		com.crashlytics.android.Crashlytics.logException(new Exception("Download Service failed inserting track ",
				spiceException));

		// TODO handle this error
		BeatsApplication.getInstance().getEventBus()
				.post(new TrackRequest(track));
	}

	/**
	 * Logs the insert, posts TrackResult for the stored track, then stamps
	 * System.currentTimeMillis into AppPreferences.
	 */
	public void onTrackInserted(final Boolean isSuccess) {
		Log.v(DownloadManagerService.TAG, "Track " + track.getTitle()
				+ " successfully added to database, images added as well");
		BeatsApplication.getInstance().getEventBus()
				.post(new TrackResult(track));
		// after insert we update the timestamp on preferences
		AppPreferences.setDeleteAllOrAddLastTime(System.currentTimeMillis());
	}

	/**
	 * Track given at construction. Both the success and the failure events refer to it.
	 */
	final Track track;
}
