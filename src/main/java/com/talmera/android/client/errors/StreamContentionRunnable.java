/*
 * Reaction to a stream contention error: pause playback, clear prefetching, then show the
 * contention dialog over the current activity.
 */
package com.talmera.android.client.errors;

import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.cache.TrackPrefetcher;
import com.talmera.android.client.common.model.DialogHelper;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.androidsdk.toolbox.core.request.RunnableTask;

final class StreamContentionRunnable extends RunnableTask {

    StreamContentionRunnable(boolean perform) {
        super(perform);
    }

    /* (non-Javadoc)
     * @see com.talmera.androidsdk.toolbox.core.request.RunnableTask#run()
     */
    @Override
    public void run() {
        Log.d(ApiErrorHandler.TAG, "apiStreamContentionRunnable");

        PlayerBinder playerbinder = BeatsApplication.getInstance().getPlayerBinder();
        if (playerbinder != null) {
            // An already paused player ends the run early, so the prefetch queue is kept and no
            // dialog is shown.
            if (playerbinder.getPlaybackState() == PlaybackState.PAUSED) {
                return;
            }
            playerbinder.pause();

        }

        // Reached also when there is no player binder at all.
        TrackPrefetcher.getInstance().cancelAndClearQueue();

        // With no current activity nothing is shown, but playback has still been paused and
        // prefetching cleared.
        if (BeatsApplication.getCurrentActivity() != null) {
            DialogHelper dialogHelper = new DialogHelper(BeatsApplication.getCurrentActivity());
            dialogHelper.showStreamContentionDialog();
        }
    }


}
