package com.talmera.androidsdk.toolbox.core.playlist;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.toolbox.core.models.playlist.CreatePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Easy access to Playlist API calls.
 *
 */
public interface PlaylistApi extends Api {
    /**
     * @deprecated
     * @param requestHandler the manager whose cached playlists are removed.
     */
    @Deprecated
    public void setRequestHandler(final DaisySpiceManager requestHandler);

    /**
     * The form some callers use for setRequestHandler: removes the cached playlists.
     */
    public void cancelRequests(final DaisySpiceManager requestHandler);

    /**
     * Fetches the details of a playlist that is owned by the current_user.
     *
     * @param params include the id of the owned playlist
     * @param listener  the listener that will receive the result
     * @return   RequestExecutable  request to execute
     */
    public RequestExecutable fetchPlaylist(final PlaylistParams params,
            final RetryingRequestListener<SinglePlaylistResponse> listener);

    /**
     * Fetches the playlists of a user.
     *
     * @param params include playlist id
     * @param listener the listener to send the results
     * @return   RequestExecutable  request to execute
     */
    public RequestExecutable fetchPlaylists(final PlaylistParams params,
            final RetryingRequestListener<PlaylistsResponse> listener);

    /**
     *
     * @param params include the userid query we are looking for
     * @param listener listener to listen for results
     * @param userId id of user owning playlists
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable fetchUserPlaylists(final PlaylistParams params,
            final RetryingRequestListener<PlaylistsResponse> listener, String userId);

    /**
     * Fetches the tracks of a playlist.
     *
     * @param params      includes the playlist id
     * @param listener    the listener to send the result
     * @param playlistId  unique identifier of the playlist
     * @return   RequestExecutable  request to execute
     */
    public RequestExecutable fetchPlaylistTracks(final PlaylistParams params,
            final RetryingRequestListener<TracksResponse> listener, String playlistId);

    /**
     * Fetches the followers of a playlist.
     *
     * @param params  includes the playlist id
     * @param listener    the listener to send the result
     * @return   RequestExecutable  request to execute
     */
    public RequestExecutable fetchPlaylistFollowers(final PlaylistParams params,
            final RetryingRequestListener<UsersDataResponse> listener);

    /**
     * Fetches the artists in a playlist.
     *
     * @param params  includes the playlist id
     * @param listener the listener to send the result
     * @return   RequestExecutable  request to execute
     */
    public RequestExecutable fetchPlaylistArtists(final PlaylistParams params,
            final RetryingRequestListener<ArtistResponse> listener);

    /**
     * Creates a new playlist.
     *
     * @param listener     the listener for receiving and building the request
     * @param playlist     to create on TalmeRa
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable createPlaylist(final RetryingRequestListener
             <SinglePlaylistResponse> listener, final Playlist playlist);

    /**
     * Updates an existing playlist.

     * @param name     playlist name modification
     * @param playlistId  unique identifier of the playlist
     * @param listener  the listener to listen for the response
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable updatePlaylist(String name, String playlistId,
            final RetryingRequestListener<BaseData> listener);

    /**
     * Deletes a playlist owned by the current user or admin.
     *
     * @param params  includes the the playlist id
     * @param listener  the listener to listen for the response.
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable deletePlaylist(final PlaylistParams params,
             final RetryingRequestListener<CodeMessageResponse> listener);

    /**
     * Subscribes the user to a playlist (route PlaylistSubscribe).
     *
     * @param params includes the user id and the playlist id
     * @param listener   listens for results from server
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable subscribePlaylist(final PlaylistParams params,
            final RetryingRequestListener<CodeMessageResponse> listener);

    /**
     * Removes the user's subscription to one playlist (route PlaylistRemoveSubscription).
     *
     * @param params includes the user id and the playlist id to unsubscribe from
     * @param listener    used to listen for results from server
     *
     * @return   RequestExecutable  request to execute
     */
    public RequestExecutable removePlaylistSubscription(final PlaylistParams params,
            final RetryingRequestListener<CodeMessageResponse> listener);

    /**
     * Removes the user's subscriptions to several playlists in one request (route
     * PlaylistRemoveMultipleSubscriptions).
     *
     * @param params  includes the user id and the playlist ids to unsubscribe from
     * @param listener used to listen for the request
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable removeMultiplePlaylistSubscriptions(final PlaylistParams params,
            final RetryingRequestListener<CodeMessageResponse> listener);

    /**
     * Uploads an image to a playlist.
     *
     * @param params     includes the playlist to change
     * @param listener    used to listen for the request
     * @param albumArt         image file for the playlist
     * @return   RequestExecutable  request to execute
     */
    public RequestExecutable uploadPlaylistImage(final PlaylistParams params,
            final RetryingRequestListener<CreatePlaylistResponse> listener, final File albumArt);

    /**
     * Helper to add a list of tracks to playlist
     *
     * @param listener used to listen for the request
     * @param playlist playlist to add the tracks to
     * @param tracks tracks to add
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable addTracks(final RetryingRequestListener<BaseData> listener, Playlist playlist, List<Track> tracks);

    /**
     * Helper to add a list of trackIds for a playlist
     *
     * @param trackIds - list of trackids for the playlist
     * @param playlistId - id of playlist
     * @param listener listens for the response
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable addTrackIds(final ArrayList<String> trackIds, final String playlistId, final RetryingRequestListener<BaseData> listener);

    /**
     * Sends a share playlist request to server.
     *
     * @param params of type PlaylistParams.
     * @param listener to listen for the response
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable sharePlaylist(final PlaylistParams params,
            final RetryingRequestListener<CodeResponse> listener);

    /**
     * The forms some callers use for fetchPlaylist, fetchPlaylistTracks, fetchPlaylistFollowers and
     * fetchPlaylistArtists.
     */
    public RequestExecutable getPlaylist(final PlaylistParams params,
            final RetryingRequestListener<SinglePlaylistResponse> listener);

    public RequestExecutable getPlaylistTracks(final PlaylistParams params,
            final RetryingRequestListener<TracksResponse> listener, String playlistId);

    public RequestExecutable getSubscribers(final PlaylistParams params,
            final RetryingRequestListener<UsersDataResponse> listener);

    public RequestExecutable fetchArtists(final PlaylistParams params,
            final RetryingRequestListener<ArtistResponse> listener);
}
