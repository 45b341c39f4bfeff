/*
 * Receives a loader's result, and onLoaded may fire once for each fetched page.
 */
package com.talmera.android.client.player.contexts;

import com.talmera.androidsdk.model.TrackGroup;

public interface LoaderCallback {
    void onLoaded(TrackGroup trackGroup);

    void onFailure();
}
