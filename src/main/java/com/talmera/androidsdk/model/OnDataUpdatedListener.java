package com.talmera.androidsdk.model;

/**
 * OnDataUpdateListener is an interface for a callback that will be called when an update to local Data has completed.
 */
public interface OnDataUpdatedListener {

    /**
     * Called when an update to the local Data has completed.
     */
    public void onDataUpdated();

}
