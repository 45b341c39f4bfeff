package com.talmera.androidsdk.toolbox.core.offline;

import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.toolbox.core.imagepost.request.ImageDownloadRequest;

/**
 * Loads the file name of the artwork file
 */
public class ArtworkUrlLoader extends com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest {
    private final String daisyId;
    private final ImageSize imageSize;

    public ArtworkUrlLoader(final String daisyId, final ImageSize imageSize) {
        super(String.class);
        this.daisyId = daisyId;
        this.imageSize = imageSize;
    }

    @Override
    public Object loadDataFromNetwork() {
        return getImageUrl();
    }

    /**
     * Downloads the artwork and records the returned path
     * @return the path returned by the download
     */
    public String getImageUrl() {
        String url = resolveImageUrl();
        // The URL is passed on even when resolveImageUrl returned null, for example for track ids
        // or items with no stored image.
        url = new ImageDownloadRequest(url, daisyId).downloadImage();
        // Stash the file's path
        storeImageUrl(url);

        return url;
    }

    private void storeImageUrl(final String url) {
        ImageStore.setImagePath(daisyId, url, imageSize);
    }

    /**
     * Looks up the stored artwork URL for the daisyId, sized to imageSize
     * @return the sized URL, or null if there is none
     */
    private final String resolveImageUrl() {
        String imageUrl = null;

        // The type is taken from the id's form alone, and only album, playlist and artist ids are
        // looked up.
        switch(DaisyTypeWithId.naivelyGetTypeFromId(daisyId)) {
            case ALBUM:
            case PLAYLIST:
            case ARTIST:
                // Look up the object in their table
                imageUrl = ImageStore.getImageUrl(daisyId);
                if(imageUrl != null) {
                    // Now apply the appropriate size, if there is an image
                    imageUrl = ImageStore.buildSizedUrl(imageUrl, imageSize);
                }
                break;

            default:
                break;
        }

        return imageUrl;
    }
}
