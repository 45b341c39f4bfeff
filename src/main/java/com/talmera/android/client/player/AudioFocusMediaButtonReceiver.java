/*
 * Turns media button key presses into player action intents and starts MusicService with them.
 * Only key-down events are handled, so one physical press triggers one action. Play, pause,
 * play/pause and headset hook presses share a double-click rule backed by a timestamp stored in
 * AppPreferences: a second press within 250 ms skips to the next track.
 */
package com.talmera.android.client.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.talmera.android.client.common.model.AppPreferences;

/**
 * Forwards media button presses to the {@link MusicService} as player actions.
 */

public class AudioFocusMediaButtonReceiver extends BroadcastReceiver {

    private static final String TAG = AudioFocusMediaButtonReceiver.class.getSimpleName();

    /**
     * Makes the intent explicit by naming MusicService as its class, so the action reaches that
     * service directly.
     */
    private void sendAction(Context context, String action) {
        Intent i = new Intent(action);
        i.setClass(context, MusicService.class);
        context.startService(i);
    }

    @Override
    public void onReceive(Context context, Intent i) {
        String action = i.getAction();
        Log.i(TAG, "Playback broadcast received:  action=" + action);
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = (KeyEvent)i.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Each press also produces an up event, and that event is ignored.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                Log.i(TAG, "Media button key code: " + keyCode);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        sendAction(context, "com.talmera.android.client.player.stop");
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // Check last click, if clicked twice then its skip
                        long thenMillis = AppPreferences.getMediaButtonClicks();
                        // skip if pressed again within 250ms
                        if (System.currentTimeMillis() - thenMillis < 250) {
                            sendAction(context, "com.talmera.android.client.player.next");
                        } else {
                            sendAction(context, "com.talmera.android.client.player.play_pause");
                        }
                        // The time is stored after every such press. Three quick presses therefore
                        // send play_pause, then next, then next again.
                        AppPreferences.setMediaButtonClicks(System.currentTimeMillis());
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        sendAction(context, "com.talmera.android.client.player.next");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        sendAction(context, "com.talmera.android.client.player.prev");
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
