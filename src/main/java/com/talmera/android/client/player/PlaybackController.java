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
    void stop();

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
    float getVolume();
    void setMuted(boolean muted);

    PlaybackState getPlaybackState();
    PlaybackMode getPlaybackMode();

    Track getCurrentTrack();
    TrackGroup getCollection();
    int getCurrentIndex();

    boolean isLoading();

    /**
     * Tells whether a track id is in the current queue.
     */
    boolean containsTrack(String trackId);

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
    boolean isIndexValid(int index);
    void playIndex(int index, boolean autoPlay);
    
    /**
     * @param repeatCollection whether to restart from beginning of collection when reaching the end
     */
    void setRepeat(boolean repeatCollection);

    RepeatMode getRepeatMode();

    /**
     * Reported through isShuffling, which the focus handler reads when deciding to resume.
     */
    void setShuffle(boolean shuffle);
    boolean isShuffling();

    void playNext();
    void playPrevious();

    /**
     * The range of the returned value is not fixed by this interface.
     */
    float getProgress();
}
