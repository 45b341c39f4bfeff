/*
 * Receives the album request's response, stores its data on the fragment, and shows the album when
 * one came back.
 */
package com.talmera.android.client.share;

import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * A {@link RetryingRequestListener} that assigns a loaded album
 * to its parent {@link ShareContentFragment}.
 */
class AlbumResponseCallback extends RetryingRequestListener {

    private final ShareContentFragment fragment;

    AlbumResponseCallback(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(final Object response) {
        onAlbumLoaded((SingleAlbumResponse) response);
    }


    public void onAlbumLoaded(final SingleAlbumResponse response) {
        fragment.album = response.getData();
        // A null album is still stored on the fragment, but showAlbum runs only for a non-null
        // one.
        if (fragment.album != null) {
            fragment.showAlbum(fragment.album);
        }
    }
}
