/*
 * Listener for the cover upload. It adds one step to the shared save counting: removing the
 * replaced cover's url from the image cache.
 */
package com.talmera.android.client.playlist.fragments;

import com.talmera.android.client.cache.ImageLoader;
import com.talmera.androidsdk.model.ImageSingleResponse;

/**
 * The new cover has been uploaded, or not; once it is, the old cover's cached image is dropped so
 * the new one shows.
 */
class ImageUploadListener extends EditorSaveListener<ImageSingleResponse> {

    final String replacedImageUrl;

    ImageUploadListener(EditPlaylistFragment fragment, String replacedImageUrl) {
        super(fragment);
        this.replacedImageUrl = replacedImageUrl;
    }

    @Override
    public void onRequestSuccess(ImageSingleResponse response) {
        // The cache entry is removed before the count drops, so if this was the last save the
        // editor finishes after the old image is gone.
        ImageLoader.invalidate(replacedImageUrl);
        super.onRequestSuccess(response);
    }
}
