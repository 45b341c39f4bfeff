/*
 * Downloads a track's album artwork in large and small sizes and records each file path in
 * ImageStore under the track id.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.imagepost.request.ImageDownloadRequest;

public class TrackArtworkCacheTask extends com.octo.android.robospice.request.SpiceRequest {
    private final Track track;

    public TrackArtworkCacheTask(final Track track) {
        super(Boolean.class);
        this.track = track;
    }

    @Override
    public Object loadDataFromNetwork() {
        return loadFromNetwork();
    }

    public Boolean loadFromNetwork() {
        // Download the tracks images
        String albumImageUrl = track.getAlbumImageUrl();
        // Both sizes come from the same album image URL; only the size passed to buildSizedUrl
        // differs.
        String largeUrl = ImageStore.buildSizedUrl(albumImageUrl, ImageSize.LARGE);
        String smallUrl = ImageStore.buildSizedUrl(albumImageUrl, ImageSize.SMALL);
        String id = track.getId();

        String largePath = new ImageDownloadRequest(largeUrl, id).downloadImage();
        String smallPath = new ImageDownloadRequest(smallUrl, id).downloadImage();
        // The paths are stored only after both downloads return, each under its own size.
        ImageStore.setImagePath(id, largePath, ImageSize.LARGE);
        ImageStore.setImagePath(id, smallPath, ImageSize.SMALL);

        // Returns true whatever the downloads produced, so only a thrown exception signals
        // failure.
        return true;
    }
}
