/*
 * Copies every track of an album or playlist into another list in two stages. First, load fetches
 * the source's tracks page by page into the shared tracks field. Then it posts all of their ids
 * with listId to the caller's route. The constructor decides, from the id alone, which of the two
 * paging loops load runs.
 */
package com.talmera.androidsdk.toolbox.core.playlist.request;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.requestparams.FilterableRequestParams;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;

/**
 * Collects every track of the given album or playlist and submits their ids together with the target list id.
 */
public class AllTracksRequest extends SpiceRequest {
    /**
     * Only these two values are ever stored in itemKind, so the switch in load always runs one
     * fetch loop.
     */
    private static final int ITEM_KIND_ALBUM = 1;
    private static final int ITEM_KIND_PLAYLIST = 2;

    private final ApiRoute sdk;
    private final ApiRegistry registry;
    private final String listId;
    private final String itemId;
    private final int itemKind;

    /**
     * Both fetch loops append to this list, and its size sets the offset of the next page;
     * collectTrackIds then reads it in fetch order.
     */
    private ArrayList<Track> tracks = new ArrayList<Track>();

    public AllTracksRequest(ApiRoute sdk, ApiRegistry registry, String listId, String itemId) {
        super(BaseData.class);
        this.sdk = sdk;
        this.registry = registry;
        this.listId = listId;
        this.itemId = itemId;
        setRetryPolicy(new com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy());
        // Any id whose derived type is not ALBUM is treated as a playlist, including ids of other
        // types.
        itemKind = (DaisyTypeWithId.naivelyGetTypeFromId(itemId) == DaisyTypeWithId.ALBUM) ?
                ITEM_KIND_ALBUM :
                ITEM_KIND_PLAYLIST;
    }

    @Override
    public Object loadDataFromNetwork() {
        return load();
    }

    public BaseData load() {
        switch (itemKind) {
            case ITEM_KIND_ALBUM:
                fetchAlbumTracks();
                break;
            case ITEM_KIND_PLAYLIST:
                fetchPlaylistTracks();
                break;
        }

        // A fresh client is made for the final post, separate from the ones the fetch loops
        // created.
        HttpClient client = HttpRequestExecutor.createHttpClient(registry);

        PlaylistParams listParams = new PlaylistParams(listId);
        // If no tracks were found, an empty id list is still posted.
        listParams.setTrackIds(collectTrackIds());

        String response = HttpRequestExecutor.executeRequest(sdk, listParams.buildParams(), client);
        return (BaseData) new com.google.gson.Gson().fromJson(response, getResultType());
    }

    private void fetchAlbumTracks() {
        FilterableRequestParams params = new FilterableRequestParams(itemId);
        HttpClient client = HttpRequestExecutor.createHttpClient(registry);

        // Pages of 200: for a total of 450, the offsets are 0, 200 and 400, and after the third
        // page the size is 450, which is at least the total, so the loop stops.
        params.setLimit(200);
        do {
            // The offset is the number of tracks gathered so far, so each request asks for the
            // page right after the last one stored.
            params.setOffset(tracks.size());
            String trackResponse = HttpRequestExecutor.executeRequest(ApiRoute.AlbumTracks, params.buildParams(), client);
            TracksResponse tracksResponse = new com.google.gson.Gson().fromJson(trackResponse, TracksResponse.class);
            java.util.List<Track> data = tracksResponse.getData();
            if (data == null || data.isEmpty()) {
                break;
            }
            tracks.addAll(data);
            // Stops once the reported total is reached or the total is zero. A page that comes
            // back null or empty also ends the loop.
            if (tracksResponse.getInfo().getTotal() <= tracks.size() || tracksResponse.getInfo().getTotal() == 0) {
                break;
            }
        } while (true);
    }

    private void fetchPlaylistTracks() {
        // The same paging as for albums, but using PlaylistParams built from the source playlist
        // id and the PlaylistTracksFetch route.
        PlaylistParams params = new PlaylistParams(itemId);
        HttpClient client = HttpRequestExecutor.createHttpClient(registry);

        params.setLimit(200);
        do {
            params.setOffset(tracks.size());
            String trackResponse = HttpRequestExecutor.executeRequest(ApiRoute.PlaylistTracksFetch, params.buildParams(), client);
            TracksResponse tracksResponse = new com.google.gson.Gson().fromJson(trackResponse, TracksResponse.class);
            java.util.List<Track> data = tracksResponse.getData();
            // As in the album loop, a null or empty page ends the loop here, so a short server
            // response cannot cause endless requests.
            if (data != null && !data.isEmpty()) {
                tracks.addAll(tracksResponse.getData());
                if (tracksResponse.getInfo().getTotal() <= tracks.size() || tracksResponse.getInfo().getTotal() == 0) {
                    break;
                }
            } else {
                break;
            }
        } while (true);
    }

    /**
     * Maps tracks to ids in order, so duplicates in the source stay duplicated in the posted list.
     */
    private ArrayList<String> collectTrackIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (Track track : tracks) {
            ids.add(track.getId());
        }
        return ids;
    }
}
