package com.talmera.android.client.player.playback;

import android.util.Log;

import com.talmera.android.client.exceptions.MusicServiceException;
import com.talmera.android.client.player.contexts.LoaderCallback;
import com.talmera.androidsdk.model.TrackGroup;
import com.crashlytics.android.Crashlytics;

/**
 * Callback to handle the correct starting index and whether or not to start playback of the loaded
 * tracks.
 */
class TrackLoadCallback implements LoaderCallback {
    final TrackGroupFetcher fetcher;

    /**
     * Construct new instance.
     *
     * @param fetcher The parent fetcher that instantiated this callback.
     */
    TrackLoadCallback(TrackGroupFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onLoaded(TrackGroup nowPlayingContainer) {
        // The fetcher holds the controller weakly, so a result that arrives after the controller
        // is gone is ignored.
        BasePlayerController controller = fetcher.controllerRef.get();
        if (controller == null) {
            Log.w(TrackGroupFetcher.TAG, "Received track group but controller is gone");
            return;
        }
        // A null group is reported but the loading flag stays true, because only the applier or
        // onFailure clears it.
        if (nowPlayingContainer == null) {
            String error = "Received a null track group from loader: "
                    + fetcher.loader.getClass().getCanonicalName();
            Log.wtf(TrackGroupFetcher.TAG, error);
            Crashlytics.logException(new MusicServiceException(error));
        } else {
            // Process the track group on the controller's handler
            controller.handler.post(new TrackGroupApplier(this, controller, nowPlayingContainer));
        }
    }

    @Override
    public void onFailure() {
        Log.e(TrackGroupFetcher.TAG, "Could not fetch tracks for playback");
        // Cleared here directly, unlike the success path which clears it on the handler thread.
        fetcher.loading = false;
        BasePlayerController controller = fetcher.controllerRef.get();
        if (controller != null) {
            // Clear the loading state set in {@link TrackGroupFetcher#fetchTracks()}
            controller.handler.post(new PausedStateTask(this, controller));
            // Post a failure event for the controller's current track group
            fetcher.postLoadError(controller.trackGroup);
        }
    }
}
