/*
 * Passes the object cache's result to JustForYouFragment, which adds the verified albums and
 * playlists to its shared set and redraws the list.
 */
package com.talmera.android.client.home.discover;

import com.talmera.android.client.cache.ObjectsCallback;
import com.talmera.androidsdk.model.DaisyObjectWithId;

import java.util.List;

/**
 * Hands the fragment the recommended albums and playlists whose creator is verified.
 */
class VerifiedItemsCallback implements ObjectsCallback {
    final JustForYouFragment fragment;

    VerifiedItemsCallback(JustForYouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onObjectsLoaded(List<DaisyObjectWithId> objects) {
        // The list may be empty, in which case the fragment changes nothing.
        fragment.onVerifiedItemsLoaded(objects);
    }
}
