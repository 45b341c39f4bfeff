/*
 * Runs an offline search as a chain of three device reads. start asks for tracks, and each
 * listener calls back into onTracksLoaded, onAlbumsLoaded and onPlaylistsLoaded in turn. Each of
 * these adds its matches to one shared FederatedSearchResult and then starts the next read. Only
 * the last step passes the results on: it stores them in the fragment's localResults and updates
 * the page if it is still attached. Results accumulate and are never cleared, so start should be
 * called once per instance.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyBase;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.FederatedSearchResult;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.SearchResult;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParamEnumDict.SearchType;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.requests.PlaylistFilter;

import java.util.List;
import java.util.Locale;

/**
 * The offline search: looks for the query among the songs, albums and playlists stored on the
 * device, one kind after the other, and gives what matched to the results page, grouped by type
 * as the server groups a search's results. An item matches when each word of the query is in its
 * name or its second line (a song's artist or album, an album's artist, a playlist's owner).
 */
class LocalSearch {
    private final SearchFragment fragment;
    private final AggregatedSearchFragment page;
    /**
     * The query is lowercased and split on whitespace: "Blue  Moon" gives blue and moon. A blank
     * query gives one empty word, which every text contains, so every item matches.
     */
    private final String[] words;
    private final FederatedSearchResult results = new FederatedSearchResult();

    LocalSearch(SearchFragment fragment, AggregatedSearchFragment page, String query) {
        this.fragment = fragment;
        this.page = page;
        this.words = query.trim().toLowerCase(Locale.getDefault()).split("\\s+");
        // The sequence is always tracks, albums, playlists, even when a group has no matches.
        results.getSequence().add(SearchType.TRACKS.toString());
        results.getSequence().add(SearchType.ALBUMS.toString());
        results.getSequence().add(SearchType.PLAYLISTS.toString());
    }

    void start() {
        mediaApi().getTracks(new LocalTracksListener(this), SortOrder.TITLE, true)
                .executeOffline(fragment.lifecycleHelper);
    }

    void onTracksLoaded(List<Track> tracks) {
        if (tracks != null) {
            for (Track track : tracks) {
                // The artist and album together form the second line, so the query "rain nova"
                // matches a song titled Rain by an artist named Nova.
                if (matches(track.getTitle(), track.getArtistDisplayName() + " " + track.getAlbumName())) {
                    // The artist goes in related, as in the server's song results.
                    RefsMetaDataDetails artist = new RefsMetaDataDetails();
                    artist.setRefType(DaisyBase.DaisyBaseType.ARTIST);
                    artist.setDisplay(track.getArtistDisplayName());
                    results.getTracks().add(new SearchResult(DaisyTypeWithId.TRACK, track.getId(),
                            track.getTitle(), track.getAlbumName(), artist));
                }
            }
        }
        // Albums are requested only after the tracks are processed, so the three reads never
        // overlap.
        mediaApi().getAlbums(new LocalAlbumsListener(this), SortOrder.TITLE, null, null)
                .executeOffline(fragment.lifecycleHelper);
    }

    void onAlbumsLoaded(List<Album> albums) {
        if (albums != null) {
            for (Album album : albums) {
                if (matches(album.getTitle(), album.getArtistDisplayName())) {
                    results.getAlbums().add(new SearchResult(DaisyTypeWithId.ALBUM, album.getId(),
                            album.getTitle(), album.getArtistDisplayName(), null));
                }
            }
        }
        mediaApi().getPlaylists(new LocalPlaylistsListener(this), PlaylistFilter.ALL, SortOrder.TITLE, null, null)
                .executeOffline(fragment.lifecycleHelper);
    }

    void onPlaylistsLoaded(List<Playlist> playlists) {
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                if (matches(playlist.getTitle(), playlist.getUserDisplayName())) {
                    results.getPlaylists().add(new SearchResult(DaisyTypeWithId.PLAYLIST, playlist.getId(),
                            playlist.getTitle(), playlist.getUserDisplayName(), null));
                }
            }
        }
        // The results are stored on the fragment even when the page is no longer attached.
        fragment.localResults = results;
        if (page.isAdded()) {
            page.updateResults(results);
        }
    }

    private boolean matches(String name, String detail) {
        // Name and detail are joined with a space, and since words contain no whitespace, a word
        // can never match across the join.
        String text = (name + " " + detail).toLowerCase(Locale.getDefault());
        // Every word must appear, in any order and even inside other words: "oon blu" matches
        // "Blue Moon".
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The api is looked up from the registry at each step rather than kept in a field.
     */
    private MediaApi mediaApi() {
        return ApiRegistryProvider.getRegistry().getApi(MediaApi.class);
    }
}
