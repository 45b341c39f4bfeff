/*
 * Loads the tracks of one stored container, keyed by containerId, from offline storage as a
 * RoboSpice request. loadDataFromNetwork calls getTracksResponse, which gathers tracks through
 * loadOfflineTracks and then either throws a SpiceException when none are found or wraps them with
 * buildResponse. Track ids come from TrackGroupStore first and from OfflineStorage's related list
 * otherwise, and each id is resolved through TrackQueueManager.getTrack.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;

import com.talmera.androidsdk.contentprovider.offline.trackgroup.TrackGroupStore;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.InfoElement;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;

import java.util.ArrayList;
import java.util.List;

public class OfflineTracksRequest extends com.octo.android.robospice.request.SpiceRequest {
    private final Context context;
    private final String containerId;

    public OfflineTracksRequest(Context context, String containerId) {
        super(TracksResponse.class);
        this.context = context;
        this.containerId = containerId;
    }

    @Override
    public Object loadDataFromNetwork() throws com.octo.android.robospice.persistence.exception.SpiceException {
        return getTracksResponse();
    }

    public TracksResponse getTracksResponse() throws com.octo.android.robospice.persistence.exception.SpiceException {
        ArrayList<Track> trackList = loadOfflineTracks();

        // An empty list counts as a failure, so callers get an exception rather than an empty
        // response.
        if (trackList == null || trackList.size() < 1) {
            throw new com.octo.android.robospice.persistence.exception.SpiceException("Unable to find anything in offline mode for the object: " + containerId);
        }

        return buildResponse(trackList);
    }

    /**
     * Keeps the order of the stored id list and skips ids that TrackQueueManager.getTrack cannot
     * resolve; each kept track is given containerId as its parent container.
     */
    protected ArrayList<Track> loadOfflineTracks() {
        ArrayList<Track> trackList = new ArrayList<Track>();

        List<String> trackids = null;
        trackids = TrackGroupStore.loadTrackList(context, containerId);

        // fall back to the related list when no stored track list exists
        if (trackids == null || trackids.isEmpty()) {
            trackids = OfflineStorage.getRelatedList(containerId);
        }

        for (String id : trackids) {
            Track mTrack = TrackQueueManager.getTrack(context, id);

            if (mTrack != null) {
                mTrack.setParentContainerId(containerId);
                trackList.add(mTrack);
            }
        }

        return trackList;
    }

    private TracksResponse buildResponse(ArrayList<Track> tracks){
        TracksResponse mResponse = new TracksResponse();

        // Offset is 0 and count equals total because the whole list goes out in one response; for
        // 12 tracks the info reads offset 0, count 12, total 12.
        int trackCount =tracks.size();
        mResponse.setData(tracks);
        mResponse.setCode("OK");

        InfoElement infoElement = new InfoElement();
        infoElement.setOffset(0);
        infoElement.setCount(trackCount);
        infoElement.setTotal(trackCount);

        mResponse.setInfo(infoElement);

        return mResponse;

    }

}
