/*
 * Shared base for container loaders. It holds the container ID, start index, load mode, request
 * handler and callback, and has a factory that picks a concrete loader by container type. start()
 * stores the handler and callback before calling onStart and the subclass's fetch, whose listeners
 * read both back. The listeners check getCallback for null, so after clearCallback later responses
 * are dropped.
 */
package com.talmera.android.client.player.contexts;

import android.text.TextUtils;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public abstract class BaseContainerLoader implements Loader {
    public static final String TAG = BaseContainerLoader.class.getSimpleName();

    private String containerId;

    private LoaderCallback callback;
    private DaisySpiceManager requestHandler;

    protected int startIndex;

    protected LoadMode loadMode = LoadMode.NORMAL;

    /**
     * Returns null for HERO_PLAYLIST, SENTENCE, SONGSLIST and DEFAULT. It also returns null for a
     * discography without both artistId and sort, and for a library songs list without sort.
     * startTrackId is passed only to those two songs-list loaders.
     */
    public static Loader create(ContainerType containerType, String id, String startTrackId, int startIndex, String artistId, String sort) {
        AppLog.log(false,TAG, "newLoader: " + containerType.name());
        AppLog.log(false,TAG, "\t containerId: " + id);
        AppLog.log(false,TAG, "\t trackId: " + startTrackId);
        AppLog.log(false,TAG, "\t startIndex: " + startIndex);
        AppLog.log(false,TAG, "\t artistId: " + artistId);
        AppLog.log(false,TAG, "\t sort: " + sort);

        Loader loader = null;

        switch (containerType) {
            case PLAYLIST:
                loader = new PlaylistLoader(id, startIndex);
                break;
            case ALBUM:
                loader = new AlbumLoader(id, startIndex);
                break;
            case DISCOGRAPHY_SONGSLIST:
                if (!TextUtils.isEmpty(artistId) && !TextUtils.isEmpty(sort))
                    loader = new DiscographyLoader(id, startTrackId, artistId, sort, startIndex);
                break;
            case LIBRARY_SONGSLIST:
                if (!TextUtils.isEmpty(sort))
                    loader = new SongsListLoader(id, startTrackId, sort, startIndex);
                break;
            case LIBRARY_ALBUM:
                loader = new LibraryAlbumLoader(id, startIndex);
                break;
            default:
                break;
        }
        return loader;
    }

    /**
     * A value of -1 means the total is not known yet; DiscographyLoader's fetch checks for it.
     */
    protected int totalTracks = -1;

    public BaseContainerLoader(String containerId) {
        // A null ID fails here, when the loader is built, rather than later inside a request.
        if (containerId == null)
            throw new IllegalArgumentException("Cannot create BaseContainerLoader with a null container ID");
        this.containerId = containerId;
    }

    @Override
    public String getContainerId() {
        return containerId;
    }

    protected DaisySpiceManager getRequestHandler() {
        return requestHandler;
    }

    protected LoaderCallback getCallback() {
        return callback;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public void start(DaisySpiceManager requestHandler, LoaderCallback callback) {
        // Both must be set before fetch, which reads them through getRequestHandler and
        // getCallback.
        this.requestHandler = requestHandler;
        this.callback = callback;
        onStart();
        fetch();
    }

    /**
     * Runs before fetch; DiscographyLoader uses it to start a cached track list.
     */
    protected void onStart() { }

    @Override
    public void onStop() {}

    @Override
    public void release() {}

    @Override
    public void clearCallback() {
        this.callback = null;
    }

    @Override
    public boolean isBlockingLoad() {
        return false;
    }

    abstract protected TrackGroup getTrackGroup();

    abstract protected void fetch();

    @Override
    public boolean hasMoreTracks() {
        // Before the group exists, more tracks are assumed. Once it exists, the result is true
        // when its list is null or shorter than its reported total, for example 200 of 450.
        boolean hasMoreTracks = true;
        TrackGroup group = getTrackGroup();
        if (group != null) {
            List<Track> trackList = group.getTracksList();
            hasMoreTracks = trackList == null || trackList.size() < group.getTotalTracks();
        }
        return hasMoreTracks;
    }

    @Override
    public LoadMode getLoadMode() {
        return loadMode;
    }

    @Override
    public void setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
    }
}
