package com.talmera.android.client.player.contexts;

import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

/**
 * Loads a track container for the player and reports the result through LoaderCallback.
 */
public interface Loader {

    void setStartIndex(int index);

    void setLoadMode( LoadMode loadMode );


    /**
     * Keeps both arguments for later callbacks, then starts the first request.
     */
    void start(final DaisySpiceManager requestHandler,
               final LoaderCallback loaderCallback);

    /** Undefined unless the container is a discography. **/
    public String getArtistId();

    /** Undefined unless the container is a discography or library songs list. **/
    public String getSort();

    String getContainerId();

    int getStartIndex();

    /**
     * Clears the callback reference.
     */
    void clearCallback();

    boolean isBlockingLoad();

    boolean hasMoreTracks();

    LoadMode getLoadMode();

    void release();

    void onStop();

}
