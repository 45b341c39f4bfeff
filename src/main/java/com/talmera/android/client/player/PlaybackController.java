package com.talmera.android.client.player;

import android.content.Context;
import android.os.Handler;

import com.talmera.android.client.player.contexts.Loader;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import de.greenrobot.event.EventBus;

/**
 * Playback engine contract; the service keeps one active controller, suspending the old one before
 * preparing the next.
 */
public interface PlaybackController {

    void suspend();

    /**
     * Called before a controller becomes the active one; receives the service's application
     * context, handler and event bus.
     */
    void prepare(Context context, Handler handler, EventBus bus);

    /**
     * autoPlay false loads the source without starting playback.
     */
    void play(Loader source, boolean autoPlay);
    void skipPrevious();

    void pause();

    boolean isPlaying();

    /**
     * Resume playback
     */
    void setPlayWhenReady(boolean play);

    /**
     * @param leftVolume Left volume value from 0.0f to 1.0f
     * @param rightVolume Right volume value from 0.0f to 1.0f
     */
    void setVolume(float leftVolume, float rightVolume);
    float getProgress();
    void skipNext(boolean userInitiated);

    PlaybackState getPlaybackState();
    PlaybackMode getPlaybackMode();

    Track getCurrentTrack();
    TrackGroup getCollection();
    int getCurrentIndex();

    boolean hasNext();

    /**
     * Tells whether the id is the id of the loaded collection (the current TrackGroup).
     */
    boolean isCurrentCollection(String collectionId);

    /**
     * Check whether the id is the container id of the last requested loader, which may still be
     * loading.
     *
     * @param id Collection id to check
     * @return true if the id equals the requested loader's container id, otherwise false
     */
    boolean isSameCollection(String id);

    /**
     * Tells whether the index equals the start index of the last requested loader.
     */
    boolean isSameStartIndex(int index);
    void seekTo(int percent, boolean fromUser);
    
    /**
     * @param savePosition whether the current position is saved for a later resume
     */
    void stop(boolean savePosition);

    RepeatMode getRepeatMode();

    /**
     * The current value is reported by isShuffling.
     */
    void setShuffle(boolean shuffle);
    boolean isShuffling();

    void toggleRepeat();
    void reset();

    /**
     * Download progress of the current track as a fraction from 0 to 1 (1 once it is ready).
     */
    float getDownloadProgress();
}
