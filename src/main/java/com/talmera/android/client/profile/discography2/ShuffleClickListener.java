/*
 * Handles a tap on the tracks page's header row by starting shuffled play of the tracks loaded so
 * far. It does nothing until at least one item is loaded and the application's player exists.
 */
package com.talmera.android.client.profile.discography2;

import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.contexts.DiscographyLoader;
import com.talmera.android.client.profile.discography.DiscographySongsAdapter;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;

import java.util.ArrayList;
import java.util.List;

class ShuffleClickListener implements View.OnClickListener {
    final TracksFragment f;

    ShuffleClickListener(TracksFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        AppLog.log(false,f.getClassName(), "onClick");
        if (f.totalItems > 0) {
            if (BeatsApplication.getInstance().getPlayer() != null){
                // The cast relies on TracksFragment creating a DiscographySongsAdapter.
                DiscographySongsAdapter songsAdapter = (DiscographySongsAdapter)f.getListAdapter();

                List<Track> songs = songsAdapter.getItems();

                if (songsAdapter != null && songs != null){

                    SongsList shuffleList = new SongsList();
                    // The list id joins the artist id with the shuffle order-by value. The tracks
                    // are copied into a new list, so later changes to the adapter's list leave
                    // this one untouched.
                    shuffleList.setId(f.getArtistId() + SortOrder.SHUFFLE.getOrderBy());
                    shuffleList.setArtistId(f.getArtistId());
                    shuffleList.setSort(SortOrder.SHUFFLE.getOrderBy());
                    shuffleList.setTracksList(new ArrayList<Track>(songs));

                    songsAdapter.showCompanionAlbums(new DiscographyLoader(shuffleList));
                }

            }
        }
    }
}
