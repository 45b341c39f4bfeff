package com.talmera.androidsdk.toolbox.core.requests;

import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.OfflineResponse;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.io.File;
import java.util.List;

/**
 * Request factory for albums, artists, tracks and playlists. Every method returns a
 * RequestExecutable that wraps a SpiceRequest and reports through the given listener; nothing runs
 * until the caller executes it.
 */
public interface MediaApi extends Api {

    /**
     * Get a list of albums.
     * 
     * @param listener
     *            The listener used to retrieve the album list or an error
     * @return the request to be executed
     */
    public RequestExecutable getAlbums(RetryingRequestListener<AlbumsResponse> listener,
            SortOrder order,
            Integer offset, Integer limit);

    /**
     * Get a paginated ArtistResponse
     */
    public RequestExecutable getArtists(RetryingRequestListener<ArtistResponse> listener, boolean withAlbumCounts, boolean withArtwork, Integer offset,
                            Integer limit);

    /**
    * Get a list of tracks.
    *
    * @param listener
    *            The listener used to retrieve the track list or an error
    * @return the request to be executed
    */

    public RequestExecutable getTracks(RetryingRequestListener<TracksResponse> listener, SortOrder order, boolean onlyFavorites);

    /**
     * Paging form of {@link #getTracks}
     */
    public RequestExecutable getTracksPage(RetryingRequestListener<TracksResponse> listener, SortOrder order, boolean onlyFavorites, Integer offset, Integer limit);
    
    /**
    * Get a list of Playlists.
    *
    * @param listener
    *            The listener used to retrieve the playlist list or an error
    * @param offset
    *            The start offset for the range, starting at zero.
    * @param limit
    *            The number of results to return.
    * @return the request to be executed
    */
    public RequestExecutable getPlaylists(RetryingRequestListener<PlaylistsResponse> listener,
            PlaylistFilter playlistFilter,
            SortOrder order,
            Integer offset,
            Integer limit);

    /**
     * Removes a cache item from the offline store
     * 
     * @param id The id to lookup
     * @return the request, or null if the type of the id is not supported
     */
    public RequestExecutable removeFromOffline(String id, String entityId, boolean parseOffline, RetryingRequestListener<List<String>> requestListener);
    

    /**
     * Clears the offline cache
     * 
     * @return the request to be executed
     */
    public RequestExecutable clearOfflineCache(RetryingRequestListener<Boolean> requestListener);
    
    
    /**
     * Saves a track.
     */
    public RequestExecutable saveTrack(Track track, RetryingRequestListener<Boolean> requestListener);
    
    /**
     * Favorite a track.
     */
    public RequestExecutable favoriteTrack(Track track, RetryingRequestListener<Boolean> requestListener);

    /**
     * Builds a FolderDeleteTask over the given file. The explodeFolder flag is passed to that
     * task unchanged.
     */
    public RequestExecutable deleteFolder(RetryingRequestListener<Boolean> requestListener, File der, boolean explodeFolder);
    
    /**
     * Loads the tracks stored under the given container id through OfflineTracksRequest.
     */
    public RequestExecutable getTracksById(String id, RetryingRequestListener<TracksResponse> requestListener);

    public RequestExecutable getSingleAlbum(String id, RetryingRequestListener<SingleAlbumResponse> requestListener);

    public RequestExecutable getAlbumById(String id, RetryingRequestListener<Album> requestListener);

    public RequestExecutable getPlaylistById(String id, RetryingRequestListener<Playlist> requestListener);

    public RequestExecutable getSinglePlaylist(String id, RetryingRequestListener<SinglePlaylistResponse> requestListener);
    
    /**
     * Queries offline content only. Returns a MultitypeResponse
     */
    public RequestExecutable searchMultitype(String query, RetryingRequestListener<MultitypeResponse> requestListener);
    
    /**
     * Queries offline albums only. Returns a MultitypeResponse
     */
    public RequestExecutable getAlbumsMultitype(String query, RetryingRequestListener<MultitypeResponse> requestListener);

    /**
     * Populates the String[] in the listener with ids for the container and its tracks.
     */
    public RequestExecutable getIds(String daisyId, RetryingRequestListener<String[]> requestListener);

    /**
    * Add a set of tracks to a playlist given the playlist id
    */
    public RequestExecutable addTracksToPlaylist(String groupId, List<Track> tracks, RetryingRequestListener<Boolean> listener);

    /**
     * Returns null when the id's type is not an album, playlist or artist, so callers must check
     * before executing.
     */
    public RequestExecutable getOfflineById(String id, RetryingRequestListener<OfflineResponse> offline);

    /**
     * The forms some callers use: getPlaylist for getSinglePlaylist, getPlaylistTracks and
     * getAlbumTracks for getTracksById, insertTracks for addTracksToPlaylist and insertTrack for
     * favoriteTrack.
     */
    public RequestExecutable getPlaylist(String id, RetryingRequestListener<SinglePlaylistResponse> requestListener);

    public RequestExecutable getPlaylistTracks(String id, RetryingRequestListener<TracksResponse> requestListener);

    public RequestExecutable getAlbumTracks(String id, RetryingRequestListener<TracksResponse> requestListener);

    public RequestExecutable insertTracks(String groupId, List<Track> tracks, RetryingRequestListener<Boolean> listener);

    public RequestExecutable insertTrack(Track track, RetryingRequestListener<Boolean> requestListener);
}
