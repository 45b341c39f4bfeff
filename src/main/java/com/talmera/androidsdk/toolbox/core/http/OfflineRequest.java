/*
 * Fetches an item for offline use. It runs the route, checks the response code and packs the raw
 * JSON with the item id into an OfflineResponse. The item type, worked out from the id by
 * DaisyTypeWithId, picks the model used to parse the JSON a second time. That model fills in
 * title, popularity, time added and, for playlists, an owner flag. RoboSpice calls
 * loadDataFromNetwork, which only forwards to fetchOffline; the policy set in the constructor
 * governs retries.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.OfflineResponse;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.models.artist.SingleArtistResponse;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.retry.BackoffRetryPolicy;

import org.apache.http.client.HttpClient;

public class OfflineRequest extends com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest {
    private static final String TAG = OfflineRequest.class.getSimpleName();
    private final String daisyId;
    protected final ApiRoute endpoint;
    protected final ApiRegistry config;
    protected final RequestParams params;

    @Override
    public Object loadDataFromNetwork() throws com.octo.android.robospice.exception.NetworkException {
        return fetchOffline();
    }

    public OfflineRequest(ApiRoute apiRoute, ApiRegistry config, RequestParams params, String daisyId) {
        super(OfflineResponse.class);
        this.endpoint = apiRoute;
        this.config = config;
        this.params = params;
        this.daisyId = daisyId;
        setRetryPolicy(new BackoffRetryPolicy());
    }


    /**
     * Execute request and get results
     * @return OfflineResponse
     */
    public OfflineResponse fetchOffline() throws com.octo.android.robospice.exception.NetworkException {
        final HttpClient httpClient = HttpRequestExecutor.createHttpClient(config);

        String json = HttpRequestExecutor.executeRequest(endpoint, params, httpClient);
        com.google.gson.Gson gson = new com.google.gson.Gson();

        // Ensure the response code is OK
        final CodeResponse codeResponse = gson.fromJson(json, CodeResponse.class);
        final String code = codeResponse.getCode();
        // A null code throws NullPointerException here rather than NetworkException.
        if (!code.equals("OK")) {
            throw new com.octo.android.robospice.exception.NetworkException(code);
        }

        final OfflineResponse offlineResponse = new OfflineResponse();
        offlineResponse.setDaisyId(daisyId);
        // The whole body is kept unparsed next to the id, whatever the item type.
        offlineResponse.setJson(json);

        // The type is derived from the id alone, not from the JSON.
        final DaisyTypeWithId daisyTypeWithId = DaisyTypeWithId.naivelyGetTypeFromId(daisyId);

        // A null type from naivelyGetTypeFromId would make this switch throw NullPointerException.
        switch(daisyTypeWithId) {
            case ALBUM:
            case MY_MUSIC_ALBUM:
                SingleAlbumResponse album = gson.fromJson(json, SingleAlbumResponse.class);
                // Time added is the device clock at fetch time, in milliseconds since the epoch.
                offlineResponse.setDateAdded(System.currentTimeMillis());
                offlineResponse.setTitle(album.getData().getTitle());
                offlineResponse.setPopularity(album.getData().getPopularity());
                break;
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST:
                final SinglePlaylistResponse playlist = gson.fromJson(json, SinglePlaylistResponse.class);
                offlineResponse.setDateAdded(System.currentTimeMillis());
                offlineResponse.setTitle(playlist.getData().getTitle());
                // For playlists the popularity field holds the subscriber count.
                offlineResponse.setPopularity(playlist.getData().getTotalSubscribers());
                // Owner is 1 when the author id equals the stored user id and 2 otherwise, for
                // example 2 for another user's playlist.
                offlineResponse.setOwner(ownerTypeFor(playlist.getData().getAuthorId()));
                break;
            case ARTIST:
                final SingleArtistResponse artist = gson.fromJson(json, SingleArtistResponse.class);
                offlineResponse.setDateAdded(System.currentTimeMillis());
                offlineResponse.setTitle(artist.getData().getName());
                offlineResponse.setPopularity(artist.getData().getPopularity());
                break;
            // Other types return with only the id and JSON filled in by this method.
            default:
                break;
        }

        return offlineResponse;
    }

    /**
     * Calls equals on the stored user id, so a null stored id throws; a null userId just gives 2.
     */
    public static int ownerTypeFor(final String userId) {
        return (PreferencesStore.getUserId().equals(userId) ? 1 : 2);
    }

}
