package com.talmera.android.client.player.playback;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.player.PlaybackMode;
import com.talmera.android.client.player.events.ShuffleEvent;
import com.talmera.androidsdk.model.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

/**
 * Shuffle player controller.
 * <p>
 * The shuffled order of the track indices is kept in {@link #shuffledOrder}, and the position of
 * each track index within that order in {@link #positionByIndex}.
 */
public class ShuffleController extends BasePlayerController {
    private static final String TAG = ShuffleController.class.getSimpleName();
    /**
     * The lock is static, so all instances share it even though each owns its own order and map.
     */
    private static final Object lock = new Object();

    /**
     * Access must be protected by {@code lock}.
     */
    List<Integer> shuffledOrder;

    private Map<Integer, Integer> positionByIndex;

    private AtomicBoolean shuffleEnabled;

    @Override
    public void prepare(final Context context, Handler handler, EventBus eventBus) {
        super.prepare(context, handler, eventBus);
        shuffleEnabled = new AtomicBoolean(AppPreferences.isPlayerShuffleOn());
    }

    @Override
    public PlaybackMode getPlaybackMode() {
        return PlaybackMode.NORMAL;
    }

    @Override
    public boolean isShuffling() {
        return shuffleEnabled.get();
    }

    @Override
    protected int findPlayableIndex(int offset, int index, boolean includeCurrent) {
        // With shuffle on, offsets step through the shuffled order instead of the list order.
        return shuffleEnabled.get() ? shuffledIndex(offset, index, includeCurrent) : super.findPlayableIndex(
                offset, index, includeCurrent);
    }

    @Override
    public void setShuffle(boolean shuffling) {
        // The shuffle order is rebuilt before the flag changes, so turning shuffle on always
        // starts from a fresh order.
        invalidatePreloadedTrack();
        onTracksLoaded();
        shuffleEnabled.set(shuffling);
        AppPreferences.setPlayerShuffleOn(shuffling);
        getEventBus().post(new ShuffleEvent(shuffling));
    }

    /**
     * Returns the index of a shuffled track.
     *
     * @param offset  The offset from the current track index.
     * @param index   The index of the current track
     * @param current If this is {@code false} and {@code offset == 0},
     *                the search starts from the beginning of the
     *                shuffled queue instead of the current track
     * @return returns -1 as a failure response
     */
    private int shuffledIndex(int offset, int index, boolean current) {
        List<Integer> shuffledQueue;
        Map<Integer, Integer> shuffledMap;
        // Both references are read under one lock so the order and the map come from the same
        // build; the lists are replaced, never changed, so they can be used after the lock is
        // released.
        synchronized (lock) {
            shuffledQueue = shuffledOrder; //order of the tracklist
            shuffledMap = positionByIndex; //shuffledIndex for each tracklist index
        }

        // The shuffled order must have the same length as the track list; a longer order would
        // index past the end of the list.
        final int shuffledQueueCount = shuffledQueue.size();

        int candidateIndex = -1;

        if (shuffledMap.containsKey(index)) {
            //starting position is where the current song is in the shuffled queue
            final int currentPos = shuffledMap.get(index);
            int pos = currentPos;
            if (!current && offset == 0) {
                // This takes the track index stored at shuffled position 0 and then uses it as a
                // position, not the first position itself.
                pos = shuffledQueue.get(0);
            }

            //try every position of the shuffled queue, moving by offset
            for (int i = 0; i < shuffledQueueCount; i++) {
                // Java's % keeps the sign of a negative offset, so the next step wraps it back
                // into range. For example, with 5 tracks, position 0 and offset -1 give -1, which
                // becomes 4.
                pos = (pos + offset) % shuffledQueueCount;
                if (pos < 0) {
                    pos += shuffledQueueCount;
                }
                candidateIndex = shuffledQueue.get(pos);
                final Track candidate = getTrackGroupInternal().getTracksList().get(candidateIndex);
                if (candidate.isStreamable()) {
                    return candidateIndex;
                }
            }
            // No streamable track was found after a full pass.
            candidateIndex = -1;
        } else {
            Log.w(TAG, "Current track index is not in the shuffled track structures: " + index);
        }
        return candidateIndex;
    }

    @Override
    protected void onTracksLoaded() {
        if (!hasTracks()) {
            Log.d(TAG, "Cannot shuffle tracks: tracks not loaded");
            return;
        }
        List<Track> tracks = getTrackGroupInternal().getTracksList();
        shuffleTracks(tracks);
    }

    @Override
    protected void shuffleTracks(List<Track> tracks) {
        // An empty or null list keeps the previous order, which can then be shorter or longer than
        // the new list.
        if (tracks == null || tracks.size() == 0) {
            Log.d(TAG, "Cannot shuffle tracks: no tracks");
            return;
        }
        final List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < tracks.size(); i++) {
            indices.add(i);
        }
        // The map is the inverse of the order: positionByIndex.get(shuffledOrder.get(p)) == p. For
        // example, an order of [2,0,1] gives the map {2:0, 0:1, 1:2}.
        Collections.shuffle(indices);
        final Map<Integer, Integer> indexMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < indices.size(); i++) {
            indexMap.put(indices.get(i), i);
        }
        // Both new structures are published together under the lock, so readers never see one new
        // and one old.
        synchronized (lock) {
            shuffledOrder = indices;
            positionByIndex = indexMap;
        }
    }
}
