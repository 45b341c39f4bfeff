/*
 * Wraps a SongsList already held in memory as a container loader that doubles as its own track
 * group, so fetch makes no request and hands the list straight to the callback. onStart and onStop
 * forward to the tracks when they are a CachedTrackList, and release clears and drops the list,
 * after which both do nothing.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.android.client.common.cursor.CachedTrackList;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import java.util.List;

public class SongsListSentence extends BaseContainerLoader {

    private SongsList songsList;

    public SongsListSentence(SongsList songsList) {
        super(songsList.getId());
        this.songsList = songsList;
        // Sets the type on the caller's SongsList object itself, so the change is visible to
        // whoever passed it in.
        this.songsList.setSongsListType(SongsList.SongsListType.DEFAULT);
    }

    public SongsListSentence(SongsList songsList, int position) {
        super(songsList.getId());
        this.songsList = songsList;
        this.songsList.setSongsListType(SongsList.SongsListType.DEFAULT);

        startIndex = position;
    }

    @Override
    protected TrackGroup getTrackGroup() {
        return songsList;
    }

    @Override
    protected void fetch() {
        // With a null callback the list is simply not delivered, and fetch has no other effect.
        final LoaderCallback callback = getCallback();
        if(callback!= null){
            callback.onLoaded(songsList);
        }
    }

    @Override
    public String getArtistId() {
        return null;
    }

    @Override
    public String getSort() {
        return null;
    }

    @Override
    public void release() {
        if(songsList != null) {
            songsList.clearTracksList();
        }
        songsList = null;
    }

    @Override
    public void onStart() {
        if (songsList != null){
            List<Track> tracks = songsList.getTracksList();
            if(tracks instanceof CachedTrackList) {
                ((CachedTrackList) tracks).start();
            }
        }
    }

    @Override
    public void onStop() {
        if (songsList != null){
            List<Track> tracks = songsList.getTracksList();
            if(tracks instanceof CachedTrackList) {
                ((CachedTrackList) tracks).stop();
            }
        }

    }
}
