/*
 * Collects a track group's tracks page by page, then stores them once all have arrived. Each
 * response is appended to an accumulating list. While fewer tracks than expected have arrived, it
 * asks the service for the next page and passes itself as the listener, so one instance receives
 * every page. When a page comes back empty or the count is reached, the group gets the list, the
 * service adds the tracks from the group, and MediaApi adds them to the group's playlist.
 */
package com.talmera.android.client.downloadmanager.service;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;
import java.util.List;

class TracksResponseListener extends RetryingRequestListener<TracksResponse> {
    final DownloadManagerService service;

    @Override
    public void onRequestSuccess(TracksResponse tracksResponse) {
        handleTracksResponse(tracksResponse);
    }

    public TracksResponseListener(DownloadManagerService service, TrackGroup trackGroup,
            boolean trackGroupIsAlbum) {
        this.service = service;
        this.trackGroup = trackGroup;
        this.isAlbum = trackGroupIsAlbum;
    }

    public void handleTracksResponse(TracksResponse tracksResponse) {

        AppLog.log(false, DownloadManagerService.TAG, "TracksResponseListener - onRequestSuccess");

        boolean allTracksDownloaded = false;

        List<Track> tracksData = tracksResponse.getData();

        if (tracksData == null || tracksData.isEmpty()) {
            allTracksDownloaded = true;
        } else {
            AppLog.log(false, DownloadManagerService.TAG, "\t size: " + tracksData.size());
            // The list is created on the first non-empty page and reused afterwards. Because of
            // this, one listener instance must serve only one group load.
            if (tracks == null) {
                tracks = new ArrayList<Track>(tracksData);
            } else {
                tracks.addAll(tracksData);
            }

            int expectedNumberOfTracks = 0;

            // For an album the expected count is its my-music track count. For any other group it
            // is the total reported in the response info.
            if (isAlbum) {
                Album album = (Album) trackGroup;
                expectedNumberOfTracks = album.getMyMusicTrackCount();
            } else {
                expectedNumberOfTracks = tracksResponse.getInfo().getTotal();
            }

            // The offset is the number collected so far. With 45 expected and pages of 20,
            // requests go out at offsets 20 and 40, and the third page reaches 45 and ends paging.
            if (expectedNumberOfTracks > tracks.size()) {
                // request the next page, starting after the tracks collected so far
                service.fetchGroupTracks(trackGroup.getId(),
                                      tracks.size(),
                                      trackGroup,
                                      this,
                                      isAlbum);
            } else {
                allTracksDownloaded=true;
            }
        }

        // Reached when a page is empty or when the collected count meets or exceeds the expected
        // count.
        if (allTracksDownloaded) {

            trackGroup.setTracksList(tracks);

            // first insert track group
            service.addTracksFromGroup(tracks, trackGroup);

            // update track list in the database
            MediaApi mediaApi = ApiRegistryProvider.getRegistry().get(MediaApi.class);
            // The playlist request runs on the service's helper, and its result goes to
            // service.insertListener.
            mediaApi.addTracksToPlaylist(trackGroup.getId(), tracks, service.insertListener).execute(service.helper);

        }
    }

    private final TrackGroup trackGroup;
    private final boolean isAlbum;
    /**
     * Null until the first non-empty page, then grows by one page per response.
     */
    private ArrayList<Track> tracks = null;
}
