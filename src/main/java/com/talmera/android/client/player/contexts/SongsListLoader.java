/*
 * Loads the user's library songs list in pages of 200, online through the music library API or
 * otherwise from local storage. The loader owns a SongsList and a tracks list that
 * SongsListTracksListener appends to. After each page the listener updates totalTracks, calls
 * deliverResult and, if more remain, calls fetchAllTracks again. For shuffle order, the loader
 * looks for a seek track in each delivered result and, once it is found, turns it into the start
 * index. release empties and drops the list, and onStart and onStop pass through to a cached track
 * list when one is used.
 */
package com.talmera.android.client.player.contexts;

import android.text.TextUtils;

import com.talmera.android.client.common.cursor.CachedTrackList;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.mymusic.MyMusicApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;
import java.util.List;

public class SongsListLoader extends BaseContainerLoader {

    final String tag = SongsListLoader.class.getSimpleName();

    List<Track> tracks = new ArrayList<Track>();
    private final boolean ownsList = false;

    private SongsList songsList;
    private String sortOrder;
    private String seekTrackId;
    private String requestId;


    /**
     * Reuses the given list's tracks and total, so when the list already holds all its tracks,
     * fetch delivers it without any request.
     */
    public SongsListLoader(SongsList list, int inStartIndex) {
        super(list.getId());
        this.songsList = list;
        this.songsList.setSongsListType(SongsList.SongsListType.LIBRARY);

        sortOrder = list.getSort();
        tracks = list.getTracksList();
        totalTracks = list.getTotalTracks();
        requestId = PreferencesStore.getUserId();
        startIndex = inStartIndex;
    }

    public SongsListLoader(String userId, String inSeekTrackId, String inSortOrder, int inStartIndex) {
        super(userId);

        requestId = PreferencesStore.getUserId();
        songsList = new SongsList();
        songsList.setId(userId);
        songsList.setSort(inSortOrder);
        songsList.setSongsListType(SongsList.SongsListType.LIBRARY);
        // The value -1 marks the total as unknown. fetch treats it as never complete, so the first
        // fetch always requests a page.
        songsList.setTotalTracks(-1);
        tracks = songsList.getTracksList();
        if (tracks == null) {
            tracks = new ArrayList<Track>();
            songsList.setTracksList(tracks);
        }
        totalTracks = songsList.getTotalTracks();
        sortOrder = songsList.getSort();

        // Shuffle order has no index to start from, so the track to seek to is kept and the loader
        // is set to LOAD_ONLY until seekToTrack finds it. Other orders use the given index
        // directly.
        if (inSortOrder.equals(SortOrder.SHUFFLE.getOrderBy())) {
            seekTrackId = inSeekTrackId;
            setLoadMode(LoadMode.LOAD_ONLY);
        } else {
            startIndex = inStartIndex;
        }
    }

    public SongsListLoader(SongsList songsList) {
        this(songsList, 0);
        setLoadMode(LoadMode.CONTAINER_LOAD);
    }

    @Override
    protected TrackGroup getTrackGroup() {
        return songsList;
    }

    private boolean loading;

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void fetch() {
        AppLog.log(false, tag, "run");
        // For example, 200 tracks held with a total of 200 are delivered at once. With a total of
        // -1, or with 150 of 200 held, the next page is fetched.
        if(tracks.size() >= totalTracks && totalTracks != -1) {
            AppLog.log(false, tag, "\t Tracks already all loaded: " + totalTracks);
            LoaderCallback callback = getCallback();
            if(callback != null) {
                deliverResult(callback);
            }
        } else {
            fetchAllTracks();
        }
    }

    final void fetchAllTracks() {
        int tracksOffset = tracks.size();
        AppLog.log(false, tag, "fetchAllTracks: " + tracksOffset);

        // The network request is made only when not offline and the loading flag is false. In any
        // other case the local MediaApi query runs.
        if (!AppPreferences.isOfflineMode() && !getLoading()){
            AppLog.log(false, tag, "\t Active call");
            MyMusicParams myMusicParams = new MyMusicParams(requestId);
            myMusicParams.setLimit(200);
            // The offset is the number of tracks already held, so with 400 loaded this page covers
            // tracks 400 to 599.
            myMusicParams.setOffset(tracksOffset);
            myMusicParams.setOrderBy(sortOrder);


            // no cache for shuffle tracks
            String key =  sortOrder.equals(SortOrder.SHUFFLE.getOrderBy())
                    ? null
                    :Utils.buildKeyWithSuffix(ApiRoute.MY_MUSIC_TRACKS + getContainerId(),sortOrder,tracksOffset);

            ApiRegistryProvider.getRegistry()
                    .getApi(MyMusicApi.class)
                    .getMyMusicTracks(myMusicParams, new SongsListTracksListener(this,tracksOffset),key)
                    .execute(getRequestHandler());

        } else {
            AppLog.log(false, tag, "\t Offline call");

            MediaApi offlineApi = ApiRegistryProvider.getRegistry()
                    .getApi(MediaApi.class);

            // A null sort order is passed on as a null SortOrder rather than converted.
            SortOrder order = sortOrder != null
                    ? SortOrder.fromOrderBy(sortOrder)
                    : null;

            offlineApi.getTracks(new SongsListTracksListener(this, tracksOffset),order,false)
                .executeOffline(getRequestHandler());
        }
    }

    /**
     * This is called once per delivered page, so a seek track not yet found is searched for again
     * in each larger result.
     */
    void deliverResult(LoaderCallback callback) {

        if (!TextUtils.isEmpty(seekTrackId)) {
            seekToTrack(seekTrackId);
        }

        callback.onLoaded(songsList);
    }



    /**
     * Uses the first track whose id matches. Clearing seekTrackId stops later deliveries from
     * searching again, and switching to NORMAL ends the LOAD_ONLY state. When there is no match,
     * the id is kept for the next page.
     */
    private void seekToTrack(String seekId) {
        AppLog.log(false, tag, "getTrackIndex: " + seekId);
        if(tracks == null) {
            return;
        }
        for(int i = 0; i < tracks.size(); i ++) {
            if(tracks.get(i).getTrackId().equals(seekId)) {
                AppLog.log(false, tag, "\t Found index for track[" + seekId + "]: " + i);
                startIndex = i;
                seekTrackId = null;
                setLoadMode(LoadMode.NORMAL);
                break;
            }
        }
    }

    @Override
    public String getArtistId() {
        return null;
    }

    @Override
    public String getSort() {
        return sortOrder;
    }

    /**
     * After this, getTrackGroup returns null and onStart and onStop do nothing, because songsList
     * is null.
     */
    @Override
    public void release() {
        if(songsList != null) {
            songsList.clearTracksList();
        }
        songsList = null;
    }

    @Override
    public void onStart() {

        if(songsList != null) {
            List tracks = songsList.getTracksList();
            if(tracks instanceof CachedTrackList) {
                ((CachedTrackList)tracks).start();
            }
        }

    }

    @Override
    public void onStop() {
        if(songsList != null) {
            List tracks = songsList.getTracksList();
            if(tracks instanceof CachedTrackList) {
                ((CachedTrackList)tracks).stop();
            }
        }
    }
}
