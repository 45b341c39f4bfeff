package com.talmera.android.client.common.views;

/**
 * Notified when a download is started and when a download removal has completed.
 */
public interface DownloadStateListener {
    /**
     * Called when a download is queued.
     */
    public void onStart();
    /**
     * Called when removal has finished.
     */
    public void onStop();

}
