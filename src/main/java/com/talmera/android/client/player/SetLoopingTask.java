package com.talmera.android.client.player;

import android.util.Log;

import com.talmera.android.client.player.playback3.PlayerStateUtils;

/**
* Applies a looping option to the current media player.
*/
class SetLoopingTask implements Runnable {
    final MusicPlayer player;

    /**
     * Whether looping should be enabled.
     */
    final boolean looping;

    SetLoopingTask(MusicPlayer player, boolean looping) {
        this.player = player;
        this.looping = looping;
    }

    @Override
    public void run() {
        // 251 includes everything except preparing, released and error. The check and the call are
        // not made under the lock.
        if (!PlayerStateUtils.matchesMask(player.stateFlags, 251)) {
            Log.d(MusicPlayer.TAG, "Cannot set looping in state: " + player.stateFlags);
        } else {
            player.player.setLooping(looping);
        }
    }
}
