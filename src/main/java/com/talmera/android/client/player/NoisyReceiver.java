/*
 * Turns the system's becoming-noisy broadcast into a pause command for MusicService, sent as an
 * explicit intent with a custom action string. Any other action it receives is ignored.
 */
package com.talmera.android.client.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Pauses playback when the audio is about to become noisy, for example when headphones are
 * unplugged.
 */
class NoisyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            Intent i = new Intent("com.talmera.android.client.player.pause");
            // setClass makes the intent explicit, so it reaches MusicService directly instead of
            // depending on action matching.
            i.setClass(context, MusicService.class);
            context.startService(i);
        }
    }
}
