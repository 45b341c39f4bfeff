/*
 * Takes the offline artists from a media API response and passes them to
 * HomescreenOfflineShuffleView in two steps. The artist ids fill the image grid, then the same
 * ids, in response order with duplicates dropped, go to the view's fetchTracksForIds along with
 * this callback's MediaApi.
 */
package com.talmera.android.client.home.views;

import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Receives the offline artists that have artwork: their images fill the shuffle grid, then their
 * names are looked up for the featured-artists line.
 */
class ArtistsRequestCallback extends RetryingRequestListener<ArtistResponse> {
    final HomescreenOfflineShuffleView owner;
    final MediaApi mediaApi;

    ArtistsRequestCallback(HomescreenOfflineShuffleView owner, MediaApi mediaApi) {
        super();
        this.owner = owner;
        this.mediaApi = mediaApi;
    }

    @Override
    public void onRequestSuccess(ArtistResponse response) {
        ArrayList<String> images = new ArrayList<String>();
        Set<String> ids = new LinkedHashSet<String>();
        // A null response or missing data still reaches the view, as an empty grid and an empty id
        // set.
        if (response != null && response.getData() != null) {
            for (Artist artist : response.getData()) {
                // The artwork is stored under the artist id.
                images.add(artist.getId());
                ids.add(artist.getId());
            }
        }
        // The grid is filled before the next request, so images show while it runs.
        owner.setImageData(images);
        owner.fetchTracksForIds(ids, mediaApi);
    }
}
