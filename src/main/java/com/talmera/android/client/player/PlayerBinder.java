/*
 * Exposes the music service to bound clients as a set of forwarding calls. Transport commands go
 * to the service's dispatchAction as action strings. State-changing requests such as seek,
 * shuffle, repeat, controller switch and reset are posted as runnables to the service's handler,
 * so they run later on its thread. Queries read the service's current player directly and fall
 * back to fixed defaults while that player is null, and volume is dropped when there is none.
 */
package com.talmera.android.client.player;

import android.os.Binder;
import android.text.TextUtils;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.player.contexts.Loader;
import com.talmera.android.client.player.events.PlayerEvent;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

/**
 * A music service's binder.
 */
public class PlayerBinder extends Binder {
	/**
	 * Every call is forwarded to this service; the binder keeps no playback state of its own.
	 */
	final MusicService service;
	
    /**
     * Initializes a new binder.
     */
    public PlayerBinder(MusicService service) {
    	this.service = service;
    }

    /**
     * Whether this service is an active one.
     *
     * @param active Whether this service is an active one.
     */
    public void setActive(boolean active) {
        // Posted to the main thread, where the notification and the lock screen load their artwork.
        BeatsApplication.getMainHandler().post(new SetActiveTask(this, active));
    }

    /**
     * Attempts to start playback.
     */
    public void play() {
        // The binder only names the action; how it is carried out is left to the service's
        // dispatchAction.
        service.dispatchAction("com.talmera.android.client.player.play");
    }

    /**
     * Attempts to pause playback.
     */
    public void pause() {
        service.dispatchAction("com.talmera.android.client.player.pause");
    }

    /**
     * Issues a play/pause command.
     */
    public void playPause() {
        service.dispatchAction("com.talmera.android.client.player.play_pause");
    }

    /**
     * Attempts to stop playback.
     */
    public void stop() {
        service.dispatchAction("com.talmera.android.client.player.stop");
    }

    /**
     * Skips to the previous track in the queue.
     */
    public void skipPrevious() {
        service.dispatchAction("com.talmera.android.client.player.prev");
    }

    /**
     * Skips to the next track in the queue.
     */
    public void skipNext() {
        service.dispatchAction("com.talmera.android.client.player.next");
    }

    /**
     * Posted rather than run here, so the seek happens later on the service handler's thread and
     * the caller gets no result.
     */
    public void seekTo(int position) {
        service.handler.post(new SeekRunnable(this, position));
    }

    public float getProgress() {
        // Each query checks service.player on every call; before a player is assigned they return
        // defaults such as 0, false, null, PAUSED, NORMAL or NO_REPEAT.
        return service.player == null ? 0 : service.player.getProgress();
    }

    public int getQueueIndex() {
        return service.player == null ? 0 : service.player.getCurrentIndex();
    }

    public boolean isPlaying() {
        return service.player == null ? false : service.player.isPlaying();
    }

    public boolean hasNext() {
        return service.player == null ? false : service.player.hasNext();
    }

    public PlaybackState getPlaybackState() {
        return service.player == null ? PlaybackState.PAUSED : service.player.getPlaybackState();
    }

    public PlaybackMode getPlaybackMode() {
        return service.player == null ? PlaybackMode.NORMAL : service.player.getPlaybackMode();
    }

    public boolean isShuffling() {
        return service.player == null ? false : service.player.isShuffling();
    }

    public void setShuffle(boolean shuffle) {
    	service.handler.post(new ShuffleRunnable(this, shuffle));
    }

    public RepeatMode getRepeatMode() {
        return service.player == null ? RepeatMode.NO_REPEAT : service.player.getRepeatMode();
    }

    public void toggleRepeat() {
    	service.handler.post(new ToggleRepeatRunnable(this));
    }

    /**
     * The PlayerEvent is posted to the application event bus at once on the caller's thread,
     * before the switch itself runs on the service handler.
     */
    public void switchController(Loader source, boolean autoPlay) {
    	((BeatsApplication) service.getApplication()).getEventBus().post(new PlayerEvent());
    	service.handler.post(new SwitchControllerRunnable(this, source, autoPlay));
    }

    public void reset() {
    	service.handler.post(new ResetRunnable(this));
    }

    public TrackGroup getTrackGroup() {
        return service.player == null ? null : service.player.getCollection();
    }

    public boolean isCurrentCollection(String collectionId) {
        return service.player == null ? false : service.player.isCurrentCollection(collectionId);
    }

    public boolean isSameCollection(String collectionId) {
        return service.player == null ? false : service.player.isSameCollection(collectionId);
    }

    public boolean isSameStartIndex(int index) {
        return service.player == null ? false : service.player.isSameStartIndex(index);
    }

    public Track getCurrentTrack() {
        return service.player == null ? null: service.player.getCurrentTrack();
    }

    public boolean isCurrentTrack(Track track) {
        // A null track is never current; otherwise only its ID is compared.
        return (track != null) ? isCurrentTrackId(track.getTrackId()) : false;
    }

    public boolean isCurrentTrackId(String trackId) {
        // An empty or null ID never matches, even when the current track's ID is empty too; for
        // example "a" matches only when getCurrentTrack returns a track whose ID is "a".
        if (!TextUtils.isEmpty(trackId)) {
            Track track = getCurrentTrack();
            if (track != null && !TextUtils.isEmpty(track.getTrackId())
                    && track.getTrackId().equals(trackId)) {
                return true;
            }
        }
        return false;
    }

    public float getDownloadProgress() {
        return service.player == null ? 0 : service.player.getDownloadProgress();
    }

    /**
     * Sets the volume for both left and right speakers.
     *
     * @param leftVolume  The volume for the left speaker.
     * @param rightVolume The volume for the right speaker.
     */
    void setVolume(float leftVolume, float rightVolume) {
        // Without a player the volume is dropped, not kept for a later player.
        if (service.player != null) {
        	service.player.setVolume(leftVolume, rightVolume);
        }
    }
}
