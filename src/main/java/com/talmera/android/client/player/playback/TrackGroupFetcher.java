package com.talmera.android.client.player.playback;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.contexts.Loader;
import com.talmera.android.client.player.events.TrackGroupEvent;
import com.talmera.android.client.player.events.TrackGroupFailureEvent;
import com.talmera.android.client.player.events.FailureReason;
import com.talmera.androidsdk.model.TrackGroup;

import java.lang.ref.WeakReference;

/**
 * Loads a track group based on the current loader.
 */
class TrackGroupFetcher {
    static final String TAG = TrackGroupFetcher.class.getSimpleName();
    WeakReference<BasePlayerController> controllerRef;
    Loader loader;
    boolean autoPlay;
    // This is set to true as soon as the loaded tracks have been set on the engine.  This indicates
    // that the play command will be accepted
    boolean started;
    // This is set to true as soon as the fetcher is ready to fetch tracks until the load callback
    // is called.
    boolean loading;

    /**
     * Create a new fetcher.
     *
     * @param controller The controller that owns this fetcher
     * @param loader A loader for the track groups to load.
     * @param autoPlay If {@code true}, start playback upon successful load, only if this was the
     *                 first load.
     */
    public TrackGroupFetcher(BasePlayerController controller, Loader loader, boolean autoPlay) {
        this.controllerRef = new WeakReference<BasePlayerController>(controller);
        // The field is always null at this point in a new instance, so this branch never clears
        // anything.
        if (this.loader != null) {
            this.loader.clearCallback();
        }
        this.loader = loader;
        this.autoPlay = autoPlay;
    }

    /**
     * Initiate loading of tracks.
     */
    public void fetchTracks() {
        BasePlayerController controller = controllerRef.get();
        if (controller == null) {
            return;
        }
        // Only auto-play loads pause the engine and show the loading state; a background load
        // leaves current playback untouched.
        if (autoPlay) {
            controller.engine.pause();
            controller.trackStarted = false;
            controller.setState(PlaybackState.LOADING);
        }
        // Reset here so the applier treats the next delivered group as a first load and picks a
        // start index.
        started = false;
        loading = true;
        // The callback holds this fetcher, so cancel() must clear it on the loader to stop a late
        // result from changing playback.
        loader.start(controller.spiceManager, new TrackLoadCallback(this));
    }

    /**
     * Clears the load callback to prevent the load from trying to alter playback, and disables
     * auto play.
     */
    public void cancel() {
        // Auto play is turned off too, so a result that still arrives cannot start playback.
        autoPlay = false;
        loader.clearCallback();
        this.loading = false;
    }

    /**
     * Indicates whether or not the fetcher is going to load tracks.
     *
     * @return {@code true} if {@link #fetchTracks()} has been called and the load callback has
     * not been called yet.
     */
    public boolean isLoading() {
        return loading;
    }

    final void postTrackGroup(TrackGroup trackGroup) {
        BeatsApplication.getInstance().getEventBus().post(new TrackGroupEvent(trackGroup));
    }

    /**
     * The failure reason is chosen from the connectivity state when the error is posted, not when
     * the load failed.
     */
    final void postLoadError(TrackGroup trackGroup) {
        // This dereferences the controller without a null check, so callers must hold a live
        // controller.
        if(!Utils.isNetworkConnected(controllerRef.get().context)) {
            TrackGroupFailureEvent k = new TrackGroupFailureEvent(
                    trackGroup, FailureReason.CONNECTIVITY);
            BeatsApplication.getInstance().getEventBus().post(k);
        }
        else {
            TrackGroupFailureEvent k = new TrackGroupFailureEvent(
                    trackGroup, FailureReason.UNKNOWN);
            BeatsApplication.getInstance().getEventBus().post(k);
        }

    }
}
