/*
 * Tracks Android audio focus for music playback and reacts to focus changes by pausing, resuming
 * or ducking the MusicService's player. requestFocus registers a new listener instance and stores
 * whether focus was granted in a static flag. hasFocus reads that flag, and onAudioFocusChange
 * keeps it current. Callbacks only log while the package-private static service field is null. A
 * transient loss records whether playback was running so the next gain can resume it. A duckable
 * loss lowers the volume until the next gain restores it.
 */
package com.talmera.android.client.player.model.audio;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.talmera.android.client.player.model.MusicService;
import com.talmera.android.client.player.playback2.PlayState;
import com.talmera.android.client.player.playback2.PlayerControls;
import com.talmera.android.client.player.playback3.MediaPlayerController;

/**
 * Reacts to audio focus changes: pauses playback when focus is lost and
 * lowers the volume instead when the loss allows ducking.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Shared by all listener instances; it must be set before focus changes arrive, or they are
     * only logged.
     */
    static MusicService service;

    static private boolean focused = false;

    /**
     * Per instance: set by a transient loss when the state was PLAYING; cleared only when a gain
     * actually toggles playback back on.
     */
    private boolean resumeOnGain;
    /**
     * Per instance: true while the volume is lowered, so repeated duck or gain events change the
     * volume only once.
     */
    private boolean ducked = false;

    private synchronized void restoreVolume() {
        ((MediaPlayerController) service.getPlayer()).setVolume(1.0f, 1.0f);
    }

    /**
     * Both channels drop to 10% volume; this cast, like the one in restoreVolume, needs the
     * service's player to be a MediaPlayerController.
     */
    private synchronized void lowerVolume() {
        ((MediaPlayerController) service.getPlayer()).setVolume(0.1f, 0.1f);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (service != null) {
            PlayerControls playerControls = service.getPlayer();

            switch (focusChange) {

                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d("AudioFocusChangedListener", "AudioManager.AUDIOFOCUS_GAIN");

                    // Resumes only if the player exists and is not already playing; in either
                    // other case resumeOnGain stays set for a later gain.
                    if (resumeOnGain) {
                        if (playerControls != null) {
                            if (!playerControls.isPlaying()) {
                                service.togglePlayPause();
                                resumeOnGain = false;
                            }
                        }
                    }

                    if (ducked) {
                        ducked = false;
                        restoreVolume();  // restore full volume
                    }
                    focused = true;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.e("AudioFocusChangedListener", "AUDIOFOCUS_LOSS: " + service);

                    // A permanent loss pauses a playing player but leaves resumeOnGain as it was.
                    if (playerControls != null) {
                        if (playerControls.isPlaying()) {
                            service.togglePlayPause();
                        }
                    }

                    focused = false;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.d("AudioFocusChangedListener", "AUDIOFOCUS_LOSS_TRANSIENT");

                    // store the playback state
                    if (playerControls != null) {
                        PlayState trackState = playerControls.getState();
                        // Overwritten on every transient loss; the same value then decides whether
                        // to pause, and the pause also requires isPlaying.
                        resumeOnGain = trackState == PlayState.PLAYING;

                        if (resumeOnGain) {
                            if (playerControls.isPlaying()) {
                                service.togglePlayPause();
                            }
                        }
                    }

                    focused = false;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.d("AudioFocusChangedListener", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");

                    focused = false;
                    // Ducking does not pause; the lowered volume lasts until an AUDIOFOCUS_GAIN
                    // clears ducked.
                    if (!ducked) {
                        ducked = true;
                        lowerVolume();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                    Log.d("AudioFocusChangedListener", "AudioManager.AUDIOFOCUS_REQUEST_FAILED");
                    /* attempted to gain focus, but something else is holding it */
                    focused = false;
                    break;

                // Any other code leaves all state unchanged.
                default:
                    break;
            }
        } else {
            Log.d("AudioFocusChangedListener", "onAudioFocusChange, skipping action since MusicServie is null ");
        }
    }

    /**
     * Returns the most recent request result or focus change seen by any instance, since focused
     * is static.
     */
    public static boolean hasFocus() {
        return focused;
    }

    /**
     * Asks for audio focus for music playback; hasFocus reports whether it was granted.
     */
    public static void requestFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each call registers a new listener, so its resumeOnGain and ducked start false; focused
        // is true only when the result equals AUDIOFOCUS_REQUEST_GRANTED.
        focused = audioManager.requestAudioFocus(new AudioFocusListener(), AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
