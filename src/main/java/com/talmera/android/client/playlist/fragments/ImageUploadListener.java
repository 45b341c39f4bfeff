package com.talmera.android.client.playlist.fragments;

import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.androidsdk.model.ImageSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * The new cover has been uploaded, or not; once it is, the old cover's cached image is dropped so
 * the new one shows.
 */
class ImageUploadListener extends RetryingRequestListener<ImageSingleResponse> {

    final EditPlaylistFragment fragment;
    final String replacedImageUrl;

    ImageUploadListener(EditPlaylistFragment fragment, String replacedImageUrl) {
        this.fragment = fragment;
        this.replacedImageUrl = replacedImageUrl;
    }

    @Override
    public void onRequestSuccess(ImageSingleResponse response) {
        ImageLoader.invalidate(replacedImageUrl);
        --fragment.pendingRequests;
        fragment.finalizeIfDone();
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        --fragment.pendingRequests;
        // The editor stays open, with its buttons back, once the other saves are in.
        fragment.needsRefresh = true;
        Toast.makeText(fragment.getActivity(), R.string.edit_playlist_save_failure_message, Toast.LENGTH_SHORT).show();
        fragment.finalizeIfDone();
    }
}
