/*
 * Replaces a playlist's tracks. It sends the playlist id together with the ids of every track in
 * the given list to the caller's route, and parses the reply as BaseData. updatePlaylist builds
 * the client, gets its params from buildParams and deserializes the reply with Gson.
 */
package com.talmera.androidsdk.toolbox.core.playlist.request;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

public class UpdatePlaylistRequest extends com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest {

    protected static final String TAG = UpdatePlaylistRequest.class.getCanonicalName();

    private final ApiRoute sdk;
    private final ApiRegistry registry;
    private final Playlist playlist;
    /**
     * The complete new track list, not a difference, since every id in it is sent.
     */
    private List<Track> tracks;

    /**
     * Constructor to initialize the update playlist request.
     *
     * @param sdk the sdk routes
     * @param tracks the new list of tracks to include.
     * @param playlist the playlist to update.
     */
    public UpdatePlaylistRequest(ApiRoute sdk, ApiRegistry registry, List<Track> tracks, Playlist playlist) {
        super(BaseData.class);
        this.sdk = sdk;
        this.registry = registry;
        this.playlist = playlist;
        this.tracks = tracks;
        setRetryPolicy(new NoRetryPolicy());
    }

    @Override
    public Object loadDataFromNetwork() {
        return updatePlaylist();
    }

    public BaseData updatePlaylist() {
        HttpClient client = HttpRequestExecutor.createHttpClient(registry);
        RequestParams params = buildParams();

        String response = HttpRequestExecutor.executeRequest(sdk, params, client);
        return (BaseData) new com.google.gson.Gson().fromJson(response, getResultType());
    }

    private RequestParams buildParams() {
        RequestParams params = new RequestParams();
        // The id is read from the Playlist object when the request runs, not when it is
        // constructed.
        params.addParam(":id", playlist.getId());
        ArrayList<String> trackIds = new ArrayList<String>();

        // Ids keep the list's order and its duplicates.
        for (Track track : tracks) {
            trackIds.add(track.getId());
        }

        // An empty track list is sent as an empty string.
        if (trackIds.size() == 0) {
            params.addParam("track_ids", "");
        } else {
            params.addParams("track_ids", trackIds);
        }

        return params;
    }
}
