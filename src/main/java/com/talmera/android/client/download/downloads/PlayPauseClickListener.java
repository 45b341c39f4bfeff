package com.talmera.android.client.download.downloads;

import android.util.Log;
import android.view.View;

import com.talmera.android.client.downloadmanager.service.DownloadManagerService;

/**
 * Toggles the download service between paused and running from the fragment's info text.
 */
class PlayPauseClickListener implements View.OnClickListener {
	
	final DownloadsFragment fragment; 
	
	PlayPauseClickListener(DownloadsFragment fragment){
		this.fragment = fragment; 
	}

	@Override
	public void onClick(View v) {
		// If service is not paused, tell the service to pause
		// and show the resume state (spinner animation).
		if(!DownloadManagerService.isPausedState()) {
			fragment.service.stopDownload();
			// Pausing shows the resume state, so the user can tap again to continue.
			fragment.showResumeState();
		}
		// If service is paused, show the downloading state
		// and tell the service to resume the download.
		else {
			fragment.showPausedState();
			try {
				fragment.service.resumeDownload();
			} catch (Exception e) {
				// Only builds the stack trace string and discards it, so a failed resume leaves
				// the UI showing the downloading state.
				Log.getStackTraceString(e);
				
			}
		}
	}
    
}
