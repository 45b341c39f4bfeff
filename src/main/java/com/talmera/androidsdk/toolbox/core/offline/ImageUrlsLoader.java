package com.talmera.androidsdk.toolbox.core.offline;

import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyTypeWithId;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a single artwork request into one loading task per image size
 */
public class ImageUrlsLoader extends com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest<String[]> {

    private final String daisyId;

    public ImageUrlsLoader(final String daisyId) {
        super(String[].class);
        this.daisyId = daisyId;
    }

    @Override
    public String[] loadDataFromNetwork() {
        return buildImageUrls();
    }

    /**
     * Collects the artwork paths for the given daisyId, one per image size its type uses
     */
    public final String[] buildImageUrls() {

        List<String> urls = new ArrayList<String>();

        // Each ArtworkUrlLoader call downloads immediately, so this method does network and
        // storage work once for every size.
        switch(DaisyTypeWithId.naivelyGetTypeFromId(daisyId)) {

            case ALBUM:
            case PLAYLIST:
                urls.add(new ArtworkUrlLoader(daisyId, ImageSize.LARGE).getImageUrl());
                urls.add(new ArtworkUrlLoader(daisyId, ImageSize.MEDIUM).getImageUrl());
                // fall through: these types also get the small image

            case ARTIST:
                urls.add(new ArtworkUrlLoader(daisyId, ImageSize.SMALL).getImageUrl());
                break;

            // Any other id type, tracks included, gives an empty array.
            default:
                break;
        }

        // Paths come back in the order large, medium, small; artists get only the small path, and
        // an entry may be null when no URL was found.
        return urls.toArray(new String[urls.size()]);
    }
}
