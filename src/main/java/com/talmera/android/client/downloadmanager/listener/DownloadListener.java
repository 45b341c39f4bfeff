package com.talmera.android.client.downloadmanager.listener;

/**
 * Callbacks for one download; isCancelled is polled by the downloader, so it should return
 * quickly.
 */
public interface DownloadListener {

    /**
     * Called before download begins.
     *
     */
    public void onStart();

    /**
     * Called as download progress is made.
     *
     * @param progress  The current progress
     * @param itemSize The total size of the download.
     */
    public void onProgress(float progress, long itemSize);

    /**
     * Called if the download completed successfully.
     *
     */
    public void onComplete();

    /**
     * Called if the download failed at any stage.
     *
     * @param exception A Exception to describe the reason of failure.
     */
    public void onError(Exception exception);

    /**
     *
     * @return The implementation should return true to request cancellation
     * of the current download.
     */
    public boolean isCancelled();

    /**
     * Called when the download pauses.
     */
    public void onPause();

    /**
     * Called when the download resumes.
     */
    public void onResume();

}
