/*
 * Ties the player to Android audio focus and to the lock-screen remote controls. requestFocus asks
 * for music-stream focus and, once it is granted, registers the media button receiver, the
 * RemoteControlClient, a becoming-noisy receiver and an EventBus subscription, then fills the
 * client with the player's current state and track; abandonFocus undoes that same set under the
 * hasAudioFocus guard. While subscribed, track and playback-state events keep the client's
 * metadata and state current. onAudioFocusChange ducks, pauses, resumes or stops the player as the
 * system reports focus changes, and onResume/onPause switch artwork loading on and off through the
 * active flag.
 */
package com.talmera.android.client.player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.player.events.PlaybackStateEvent;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.model.Track;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;

public class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = AudioFocusController.class.getSimpleName();

    private AudioManager audioManager;
    private Context context;
    private PlayerBinder playbackPlayer;
    private ComponentName mediaButtonReceiver;
    private NoisyReceiver noisyReceiver;
    private EventBus eventBus;

    /**
     * True while the volume is lowered to 0.1 for a can-duck loss, so the gain branch restores
     * full volume only when it was actually lowered.
     */
    private boolean ducked = false;
    /**
     * Guards requestFocus and abandonFocus so each does its registration work once per grant; the
     * focus-change callback also flips it.
     */
    private boolean hasAudioFocus;
    /**
     * Set by a transient loss to whether the player was playing at that moment; the next gain
     * reads it and clears it.
     */
    private boolean resumeOnFocusGain;

    /**
     * Package-visible so LockScreenArtworkTarget can write the loaded artwork into it.
     */
    RemoteControlClient remoteControlClient;

    /**
     * True between onResume and onPause; updateArtwork loads nothing while it is false.
     */
    private boolean active;
    /**
     * The artwork request in flight, kept so a newer request, onPause or abandonFocus can cancel
     * it.
     */
    private Target artworkTarget;
    /**
     * URL of the last online artwork request; asking for the same URL again starts no new load
     * until onPause clears this.
     */
    private String lastArtworkUrl;

    AudioFocusController(Context context, PlayerBinder playbackPlayer, EventBus eventBus) {
        this.context  = context;
        this.playbackPlayer = playbackPlayer;
        this.eventBus = eventBus;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(context, AudioFocusMediaButtonReceiver.class);
        noisyReceiver = new NoisyReceiver();

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(mediaButtonReceiver);

        // Media button presses from the remote controls arrive as this broadcast, addressed
        // explicitly to AudioFocusMediaButtonReceiver.
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, 0);
        remoteControlClient = new RemoteControlClient(mediaPendingIntent);
        // These flags decide which transport buttons the remote controls offer: previous,
        // play/pause, next and stop.
        remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                | RemoteControlClient.FLAG_KEY_MEDIA_STOP
        );
    }

    public void requestFocus() {
        if (!hasAudioFocus) {
            Log.i(TAG, "Requesting audio focus...");
            // AUDIOFOCUS_GAIN asks for focus of no fixed length on the music stream; later focus
            // changes come back to onAudioFocusChange on this object.
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.i(TAG, "Audio focus granted");
                PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();

                hasAudioFocus = true;
                // Registrations happen only after a grant, so abandonFocus can undo them under the
                // same hasAudioFocus guard.
                audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
                audioManager.registerRemoteControlClient(remoteControlClient);

                // Fills the newly registered client with the current state and, when a track is
                // loaded, its metadata, since the events only report later changes.
                updatePlaybackState(player.getPlaybackState());
                Track track = player.getCurrentTrack();
                if(track != null) {
                    updateMetadata(track);
                }

                // Becoming-noisy broadcasts, such as headphones being unplugged, reach
                // NoisyReceiver only while focus is held.
                context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

                // Registering the same subscriber twice makes EventBus throw, so the check avoids
                // that on a repeated grant.
                if (!eventBus.isRegistered(this)) {
                    eventBus.register(this);
                }

            } else {
                // A denied request leaves hasAudioFocus false and nothing registered, so a later
                // call tries again.
                Log.w(TAG, "Audio focus denied!");
            }
        }
    }

    public void onResume() {
        active = true;
        // Now that active is true, loads the artwork that updateArtwork skipped while paused.
        updateArtwork(BeatsApplication.getInstance().getPlayerBinder().getCurrentTrack());
        audioManager.registerRemoteControlClient(remoteControlClient);
    }

    public void onPause() {
        active = false;
        // Clearing the URL makes the next onResume reload artwork even when the track has not
        // changed.
        lastArtworkUrl = null;

        if (artworkTarget != null) {
            ImageLoader.getInstance(context).cancelRequest(artworkTarget);
        }
    }

    public void abandonFocus() {
        if (hasAudioFocus) {
            Log.i(TAG, "Abandoning audio focus...");

            // Stops track and state events before the client is unregistered below.
            eventBus.unregister(this);

            audioManager.abandonAudioFocus(this);
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            audioManager.unregisterRemoteControlClient(remoteControlClient);

            try {
                context.unregisterReceiver(noisyReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }

            if (artworkTarget != null) {
                ImageLoader.getInstance(context).cancelRequest(artworkTarget);
            }

            hasAudioFocus = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i(TAG, "Audio focus gained");

                // Resumes only if the earlier transient loss recorded it and the player is not
                // playing now.
                if (resumeOnFocusGain && !playbackPlayer.isPlaying()) {
                    playbackPlayer.play();
                }

                // Cleared on every gain, so a later gain without a new transient loss does not
                // resume playback.
                resumeOnFocusGain = false;

                if (ducked) {
                    // Undoes the 0.1 volume set by the can-duck branch.
                    playbackPlayer.setVolume(1.0f, 1.0f);
                }

                ducked = false;
                hasAudioFocus = true;
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.i(TAG, "Audio focus lost (transient: can duck)");

                hasAudioFocus = false;
                // Only the first of repeated can-duck losses lowers the volume; two in a row still
                // set it to 0.1 once, and the next gain restores 1.0.
                if (!ducked) {
                    ducked = true;
                    playbackPlayer.setVolume(0.1f, 0.1f);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.i(TAG, "Audio focus lost (transient)");

                // Records whether playback was running; the gain branch then resumes only when
                // the player is not playing by then.
                resumeOnFocusGain = playbackPlayer.isPlaying();
                playbackPlayer.pause();
                hasAudioFocus = false;
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                Log.i(TAG, "Audio focus lost");

                // A permanent loss stops the player outright; resumeOnFocusGain is not consulted.
                playbackPlayer.stop();

                // A transient loss may have cleared the flag while registrations are still held.
                hasAudioFocus = true;
                abandonFocus();
                break;

            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                Log.w(TAG, "Audio focus request failed!");
                break;
        }
    }

    /**
     * LOADING is reported to the client as PLAYSTATE_PLAYING, the same as PLAYING.
     */
    private void updatePlaybackState(PlaybackState state) {
        switch (state) {
            case PAUSED:
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                break;
            case LOADING:
            case PLAYING:
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                break;
        }

    }

    private void updateMetadata(Track track) {
        // Passing true clears the earlier metadata, including the previous track's artwork, before
        // the three text fields are set.
        RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(true);
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, track.getArtistDisplayName());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, track.getTitle());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, track.getAlbumName());
        editor.apply();

        // The artwork arrives later through LockScreenArtworkTarget, which adds it without
        // clearing these fields.
        updateArtwork(track);

        // Below API 18 the same three fields are also sent as a sticky broadcast with this action
        // and these extra keys.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent("com.android.music.metachanged");
            intent.putExtra("track", track.getTitle());
            intent.putExtra("artist", track.getArtistDisplayName());
            intent.putExtra("album", track.getAlbumName());

            context.sendStickyBroadcast(intent);
        }

    }

    private void updateArtwork(Track track) {
        // Nothing loads while inactive; onResume calls back in to catch up.
        if(active) {
            if(artworkTarget != null) {
                ImageLoader.getInstance(context).cancelRequest(artworkTarget);
            }

            // A new target for each call gives each request its own identity for cancelRequest.
            artworkTarget = new LockScreenArtworkTarget(this);

            // In offline mode only a locally stored LARGE image is used; with no stored path, no
            // load starts.
            if (AppPreferences.isOfflineMode()) {
                if(track != null){
                    String localUrl = ImageStore.queryImageColumn(track.getId(), ImageSize.LARGE);
                    if (localUrl != null) {
                        File file = new File(localUrl);
                        ImageLoader.getInstance(context).load(file).into(artworkTarget);
                    }
                }
            } else {
                try {
                    // Any exception while building the URL, including one from a null track, is
                    // logged and no load starts.
                    String url = ImageLoaderHelper.buildSizedUrl(track.getAlbumImageUrl(), ImageSize.LARGE);
                    // For example, a second TrackEvent for the same album image URL starts no new
                    // load.
                    if (!url.equals(lastArtworkUrl)) {
                        lastArtworkUrl = url;
                        ImageLoader.getInstance(context).load(url).skipMemoryCache().into(artworkTarget);
                    }
                } catch (Exception e) {
                    Log.wtf(TAG, "Could not build image url for playback notification", e);
                }
            }
        }
    }

    /**
     * Event bus callback on the main thread, where the artwork is loaded, received only while
     * subscribed between requestFocus and abandonFocus.
     */
    public void onEventMainThread(TrackEvent event) {
        updateMetadata(event.getTrack());
    }

    public void onEventMainThread(PlaybackStateEvent event) {
        updatePlaybackState(event.getState());
    }
}
