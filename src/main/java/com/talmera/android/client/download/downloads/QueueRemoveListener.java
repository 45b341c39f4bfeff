package com.talmera.android.client.download.downloads;

import com.talmera.android.client.download.adapter.RemovalListener;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

/**
 * Called when the user removes a row; the track is dropped from the service queue, then an album
 * metadata request is made.
 */
class QueueRemoveListener implements RemovalListener {
	
	final DownloadsFragment fragment; 
	
	QueueRemoveListener(DownloadsFragment fragment) {
		this.fragment = fragment; 
	}

	@Override
	public void onTrackRemoved(Track track) {
		// remove the track from the download queue
		fragment.service.removeDownload(track.getId());

		// Removes the track from the offline store; the callback does nothing
		// with the result.
		MediaApi api = ApiRegistryProvider.getRegistry().getApi(MediaApi.class);
		api.removeFromOffline(track.getId(), track.getAlbumId(), true,
				new AlbumTracksCallback(this)).execute(
				fragment.lifecycleHelper);
	}

}
