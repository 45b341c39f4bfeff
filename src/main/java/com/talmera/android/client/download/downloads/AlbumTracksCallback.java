/*
 * Passes a retrying request's successful result, cast to a track list, to an empty hook.
 */
package com.talmera.android.client.download.downloads;

import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

class AlbumTracksCallback extends RetryingRequestListener {
	
	final QueueRemoveListener listener;
	
	AlbumTracksCallback(QueueRemoveListener listener) {
		this.listener = listener; 
	}

	@Override
	public void onRequestSuccess(Object object) {
		// A result that is not a List fails here with ClassCastException; element types go
		// unchecked.
		onTracksLoaded((List<Track>) object);
	}

	public void onTracksLoaded(List<Track> tracks) {
		
	}

}
