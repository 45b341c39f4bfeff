/*
 * Enqueues a track through TrackQueueManager and then downloads its album artwork in large and
 * small sizes. Both file paths are stored in ImageStore under the track id.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;

import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.imagepost.request.ImageDownloadRequest;

public class TrackArtworkDownloadTask extends com.octo.android.robospice.request.SpiceRequest {
    private final Track track;
    private final Context context;

    public TrackArtworkDownloadTask(final Context context, final Track track) {
        super(Boolean.class);
        this.context = context;
        this.track = track;
    }

    @Override
    public Object loadDataFromNetwork() {
        return loadFromNetwork();
    }

    public Boolean loadFromNetwork() {
        // First enqueue the track
        TrackQueueManager.enqueueRecentTrack(context, track);
        // Download the tracks images
        String albumImageUrl = track.getAlbumImageUrl();
        // The sized-URL, download and store steps match TrackArtworkCacheTask; the enqueue step
        // above is the only difference.
        String largeUrl = ImageStore.buildSizedUrl(albumImageUrl, ImageSize.LARGE);
        String smallUrl = ImageStore.buildSizedUrl(albumImageUrl, ImageSize.SMALL);
        String id = track.getId();

        String largePath = new ImageDownloadRequest(largeUrl, id).downloadImage();
        String smallPath = new ImageDownloadRequest(smallUrl, id).downloadImage();
        // The track is already queued before these writes, so an exception during a download
        // leaves it queued with no stored artwork paths.
        ImageStore.setImagePath(id, largePath, ImageSize.LARGE);
        ImageStore.setImagePath(id, smallPath, ImageSize.SMALL);

        // True does not reflect the download outcome.
        return true;
    }
}
