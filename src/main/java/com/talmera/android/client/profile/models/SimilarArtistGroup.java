/*
 * Holds a fixed array of similar artists and a map from string ids to the view pairs that show
 * them.
 */
package com.talmera.android.client.profile.models;

import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.DaisyObjectWithId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimilarArtistGroup extends DaisyObjectWithId {

    private Artist[] artists;
    private Map<String, ArtistViewPair> holders;

    public SimilarArtistGroup(List<Artist> similarArtists) {
        super();
        // Copies the list into an array of exactly its size; a null list throws
        // NullPointerException.
        artists = similarArtists.toArray(new Artist[similarArtists.size()]);
        holders = new HashMap<String, ArtistViewPair>();
    }

    public Artist[] getArtists () {
        return artists;
    }

    /**
     * A repeated id replaces the earlier pair.
     */
    public void putHolder(String id, ArtistViewPair holder) {
        holders.put(id, holder);
    }
}
