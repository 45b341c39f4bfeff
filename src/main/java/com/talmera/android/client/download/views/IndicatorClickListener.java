package com.talmera.android.client.download.views;

import android.util.Log;
import android.view.View;

import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;

/**
 * Toggles pause and resume from the drawer's counter and finds the service through the parent
 * activity.
 */
class IndicatorClickListener implements View.OnClickListener {
	
	final DrawerDownloadIndicator indicator; 
	
	IndicatorClickListener(DrawerDownloadIndicator indicator) {
		this.indicator = indicator; 
	}

	@Override
	public void onClick(View v) {
	    // Throws if setParentActivity was not called or the activity is not a BaseActivity.
	    DownloadManagerService service = ((BaseActivity)indicator.parentActivity).getDownloadManagerService();
	    
	    
	    // No service means it has not bound yet; the tap is ignored and the UI is left unchanged.
	    if (service == null) {
	    		return; 
	    }
	    
        // If service is not paused, show the resume state
        // (spinner animation) and tell the service to pause.
	    if(!DownloadManagerService.isPausedState()) {

            indicator.showResumeIcon();
            service.stopDownload();
        }
        // If service is paused, show the pause icon
        // and tell the service to resume the download.
        else {
            indicator.showPauseIcon();
            try {
                service.resumeDownload();
            } catch (Exception e) {
                // getMessage may be null, and Log.e rejects a null message with an exception.
                Log.e(indicator.TAG, String.valueOf(e.getMessage()), e);
            }
        }
	}
	
}
