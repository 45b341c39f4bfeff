/*
 * Loads an artist's discography track list, shuffled when the sort asks for it, through the artist
 * API in pages keyed by artist, sort and offset. fetch skips the network when a supplied list
 * already holds its full total. Otherwise each DiscographyTracksListener page appends to tracks,
 * updates totalTracks and calls notifyLoaded, which shuffles in shuffle mode and resolves a
 * pending start track. tracks is the same list object the songs list holds, so appended tracks
 * show up in the group the callback receives.
 */
package com.talmera.android.client.player.contexts;

import android.text.TextUtils;

import com.talmera.android.client.common.cursor.CachedTrackList;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.SongsList.SongsListType;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.artist.ArtistApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscographyLoader extends BaseContainerLoader {
    static final String TAG = DiscographyLoader.class.getSimpleName();

    private SongsList songsList;
    private String artistId;
    private String sort;
    /**
     * True when sort equals the shuffle order; the server then gets no sort and the shuffling is
     * done here.
     */
    private boolean shuffle;
    /**
     * Set only in shuffle mode, because the start index is not known until the list has been
     * shuffled.
     */
    private String pendingTrackId;

    List<Track> tracks = new ArrayList<Track>();

    public DiscographyLoader(SongsList songsList, int startIndex) {
        super(songsList.getId());
        this.songsList = songsList;
        this.songsList.setSongsListType( SongsListType.DISCOGRAPHY);
        artistId = songsList.getArtistId();
        sort = songsList.getSort();
        shuffle = songsList.getSort().equals(SortOrder.SHUFFLE.getOrderBy());
        // Reuses the caller's list, so a list that already holds all its tracks needs no fetch.
        tracks = songsList.getTracksList();
        totalTracks = songsList.getTotalTracks();
        this.startIndex = startIndex;
    }

    public DiscographyLoader(SongsList songsList) {
        this(songsList, 0);
        setLoadMode( LoadMode.CONTAINER_LOAD);
    }

    public DiscographyLoader(String listId, String trackId, String artistId, String sort, int startIndex) {
        super(listId);
        songsList = new SongsList();
        songsList.setId(listId);
        songsList.setArtistId(artistId);
        songsList.setSort(sort);
        songsList.setSongsListType( SongsListType.DISCOGRAPHY);
        // -1 marks the total as unknown, which makes fetch request the first page.
        songsList.setTotalTracks(-1);
        this.artistId = songsList.getArtistId();
        this.sort = songsList.getSort();
        tracks = songsList.getTracksList();
        if (tracks == null) {
            tracks = new ArrayList<Track>();
            songsList.setTracksList(tracks);
        }
        totalTracks = songsList.getTotalTracks();
        shuffle = songsList.getSort().equals(SortOrder.SHUFFLE.getOrderBy());

        // In shuffle mode startIndex stays 0 until seekToTrack finds the track after shuffling;
        // LOAD_ONLY marks the wait.
        if (shuffle) {
            pendingTrackId = trackId;
            setLoadMode(LoadMode.LOAD_ONLY);
        }
        else
            this.startIndex = startIndex;
    }

    @Override
    protected TrackGroup getTrackGroup() {
        return songsList;
    }

    @Override
    public String getArtistId() {
        return artistId;
    }

    @Override
    public String getSort() {
        return sort;
    }

    void notifyLoaded(LoaderCallback callback) {
        if (shuffle) {
            // The whole list is reshuffled on every call, including tracks that were already
            // delivered.
            Collections.shuffle(tracks);
            if (!TextUtils.isEmpty(pendingTrackId))
                seekToTrack(pendingTrackId);
        }
        callback.onLoaded(songsList);
    }

    @Override
    protected void fetch() {
        AppLog.log(false,TAG, "run");
        // For example, 30 held of 30 notifies at once, while 0 held with a total of -1 requests
        // the first page.
        if (tracks.size() < totalTracks || totalTracks == -1)
            fetchAllTracks();
        else {
            AppLog.log(false,TAG, "\t Tracks already all loaded: " + totalTracks);
            final LoaderCallback callback = getCallback();
            if (callback != null)
                notifyLoaded(callback);
        }
    }

    final void fetchAllTracks() {
        if (tracks == null) {
            tracks = new ArrayList<Track>();
            songsList.setTracksList(tracks);
        }
        final int size = tracks.size();
        AppLog.log(false,TAG, "fetchAllTracks: " + size);
        ArtistApi artistApi = ApiRegistryProvider.getRegistry().getApi(ArtistApi.class);
        // The offset is the number of tracks already held, so each page continues where the list
        // ends and is cached under its own key.
        String cacheKey = Utils.buildKeyWithSuffix(artistId, sort, size);
        // Shuffle sends a null sort; the shuffled order is produced locally in notifyLoaded.
        artistApi.fetchArtistTracks(new DiscographyTracksListener(this, size), artistId, cacheKey, size, sort.equals(SortOrder.SHUFFLE.getOrderBy()) ? null : sort).execute(getRequestHandler());
    }

    @Override
    public void onStart() {
        // Starts the track list if it is a CachedTrackList; onStop stops it the same way.
        if (songsList != null) {
            List<Track> tracksList = songsList.getTracksList();
            if (tracksList instanceof CachedTrackList)
                ((CachedTrackList)tracksList).start();
        }
    }

    @Override
    public void onStop() {
        if (songsList != null) {
            List<Track> tracksList = songsList.getTracksList();
            if (tracksList instanceof CachedTrackList)
                ((CachedTrackList)tracksList).stop();
        }
    }

    private void seekToTrack(String trackId) {
        AppLog.log(false,TAG, "getTrackIndex: " + trackId);
        if (tracks != null) {
            // A linear search by track ID. If the track is absent, the pending ID is kept and the
            // search runs again on the next page's notify.
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getTrackId().equals(trackId)) {
                    AppLog.log(false,TAG, "\t Found index for track[" + trackId +"]: " + i);
                    startIndex = i;

                    // Back to the normal load mode
                    pendingTrackId = null;
                    setLoadMode(LoadMode.NORMAL);
                    break;
                }
            }
        }
        else
            return;
    }

    @Override
    public void release() {
        // Clears the list and drops the group, so getTrackGroup returns null afterwards.
        if (songsList != null) {
            songsList.clearTracksList();
        }
        songsList = null;
    }
}
