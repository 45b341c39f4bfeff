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
     * Tells whether a track id is in the current queue.
     */
    boolean isCurrentCollection(String collectionId);

    /**
     * Check whether some track group is in queue
     *
     * @param id Collection id to check
     * @return true if queue contains specified collection id, otherwise false
     */
    boolean isSameCollection(String id);

    /**
     * Callers can test an index with this before calling playIndex.
     */
    boolean isSameStartIndex(int index);
    void seekTo(int percent, boolean fromUser);
    
    /**
     * @param savePosition whether the current position is saved for a later resume
     */
    void stop(boolean savePosition);

    RepeatMode getRepeatMode();

    /**
     * Reported through isShuffling, which the focus handler reads when deciding to resume.
     */
    void setShuffle(boolean shuffle);
    boolean isShuffling();

    void toggleRepeat();
    void reset();

    /**
     * The range of the returned value is not fixed by this interface.
     */
    float getDownloadProgress();
}
