/*
 * Builds the featured-artists line for HomescreenOfflineShuffleView from an artist response, then
 * lets the view attach its clicks. Names of artists whose id is in ids come first, then the rest
 * in response order. A missing response gives an empty line, and the view is still marked ready.
 */
package com.talmera.android.client.home.views;

import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Fills the featured-artists line with the offline artists' names, those shown in the grid first,
 * and marks the view ready so its play and open clicks are attached.
 */
class ArtistNamesRequestCallback extends RetryingRequestListener<ArtistResponse> {
    final HomescreenOfflineShuffleView owner;
    final Set<String> ids;

    ArtistNamesRequestCallback(HomescreenOfflineShuffleView owner, Set<String> ids) {
        super();
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void onRequestSuccess(ArtistResponse response) {
        // LinkedHashSet keeps the order of insertion and drops a repeated name.
        Set<String> names = new LinkedHashSet<String>();
        if (response != null && response.getData() != null) {
            List<Artist> others = new ArrayList<Artist>();
            for (Artist artist : response.getData()) {
                // Example: with ids {b} and a response of a, b, c, the names come out as b, a, c.
                if (ids.contains(artist.getId())) {
                    names.add(artist.getName());
                } else {
                    others.add(artist);
                }
            }
            for (Artist artist : others) {
                names.add(artist.getName());
            }
        }
        owner.featuredArtists.setText(owner.joinIds(names));
        // ready is set before refreshIfReady, which checks it.
        owner.ready = true;
        owner.refreshIfReady();
    }
}
