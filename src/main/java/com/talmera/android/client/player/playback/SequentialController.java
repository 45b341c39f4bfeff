package com.talmera.android.client.player.playback;

import com.talmera.android.client.player.PlaybackMode;
import com.talmera.androidsdk.model.Track;

import java.util.List;

/** Playback mode _without_ shuffle. */
public class SequentialController extends BasePlayerController {

    @Override
    public PlaybackMode getPlaybackMode() {
        // This mode value differs from the NORMAL value that ShuffleController returns.
        return PlaybackMode.SENTENCE;
    }

    @Override
    public boolean isShuffling() {
        return false;
    }

    /**
     * No shuffle structures exist here, so the shuffle-building hooks (onTracksLoaded and
     * shuffleTracks) and setShuffle have no effect, and findPlayableIndex uses the base search.
     */
    @Override
    protected void onTracksLoaded() {
        // do nothing
    }

    @Override
    protected void shuffleTracks(List<Track> tracks) {
        // do nothing for sequential controller
    }

    @Override
    public void setShuffle(boolean shuffle) {
        // do nothing
    }
}
