package com.talmera.android.client.download.downloads;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.downloadmanager.service.DownloadBinder;

/**
 * Runs once the download service binds, stores its instance on the fragment and starts loading the
 * queue.
 */
class FragmentServiceListener implements ServiceCallback<DownloadBinder> {
	
	final DownloadsFragment fragment;
	
	FragmentServiceListener(DownloadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(DownloadBinder result) {
		// after binding the service we get access to 
		// the service itself, which can be called 
		// for pausing and resuming the download.
		fragment.service = result.getService();
        // Loading waits until here because the remove and click listeners need a non-null service.
        fragment.loadQueue();
		
	}

}
