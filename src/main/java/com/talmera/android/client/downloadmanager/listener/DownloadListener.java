package com.talmera.android.client.downloadmanager.listener;

/**
 * Callbacks for one download; mayRetry is polled by the downloader, so it should return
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
     * @return true while the current download may be retried after a failure; false to
     * fail it at once.
     */
    public boolean mayRetry();

    /**
     * Called when the download pauses.
     */
    public void onPause();

    /**
     * Called when the download resumes.
     */
    public void onResume();

}
