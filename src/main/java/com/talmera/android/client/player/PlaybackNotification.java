/*
 * Keeps the foreground playback notification in step with the player. show builds a notification
 * from the current track, state and collection, starts the service in the foreground with it and
 * subscribes to EventBus; track and playback-state events then rebuild it and post it again under
 * the same id, and hide cancels the artwork load, unsubscribes and leaves the foreground.
 * buildNotification fills the collapsed views, plus the expanded views on API 16 and above, and
 * NotificationArtworkTarget later adds artwork to them before calling postNotification.
 * postNotification always builds from the current builder, so it needs an earlier successful
 * buildNotification.
 */
package com.talmera.android.client.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.notifications.NotificationType;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.player.events.PlaybackStateEvent;
import com.talmera.android.client.player.events.TrackEvent;
import com.talmera.android.client.sentence.activities.SentenceActivity;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.SentenceContainer;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;

public class PlaybackNotification {

    private static final String tag = PlaybackNotification.class.getSimpleName();

    /**
     * Package-visible so NotificationArtworkTarget can reach resources for its placeholder.
     */
    Context context;
    private EventBus eventBus;

    /**
     * Replaced on each build; postNotification and NotificationArtworkTarget work with whatever
     * the latest build left here.
     */
    NotificationCompat.Builder notificationBuilder;
    RemoteViews collapsedViews;
    RemoteViews expandedViews;

    /**
     * The artwork request in flight, kept so the next build or hide can cancel it.
     */
    private Target artworkTarget;

    public PlaybackNotification(Context context, EventBus bus) {
        this.context = context;
        this.eventBus = bus;
    }

    /**
     * When buildNotification returns null, for example when no track is loaded, the service
     * neither enters the foreground nor subscribes to events.
     */
    public void show(MusicService service) {
        Notification notification = buildNotification();

        if(notification == null) {
            Log.e(tag, "Cannot run foreground: null notification");
        } else {
            service.startForeground(NotificationType.PLAYBACK.id, notification);
            // postNotification builds a new notification from the builder, so the content intent
            // set after the first build reaches the posted one.
            postNotification();
            eventBus.register(this);
        }
    }

    public void hide(MusicService service) {
        if (artworkTarget != null) {
            ImageLoader.getInstance(context).cancelRequest(artworkTarget);
        }

        eventBus.unregister(this);
        // Passing true also removes the notification.
        service.stopForeground(true);
    }

    /**
     * Returns null when there is no player binder, no current track or no track group; otherwise
     * it rebuilds every view from scratch.
     */
    private synchronized Notification buildNotification() {
        PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
        if (player == null) {
            Log.e(tag, "Cannot update playback notification: null service");
            return null;
        }

        Track currentTrack = player.getCurrentTrack();
        if (currentTrack == null) {
            Log.d(tag, "Cannot update playback notification: null track");
            return null;
        }

        TrackGroup container = player.getTrackGroup();

        if(container == null) {
            Log.e(tag, "Cannot update playback notification: unknown container type");
            return null;
        }

        String currentTrackName = currentTrack.getTitle();
        String currentArtistName = currentTrack.getArtistDisplayName();
        String currentAlbumName = currentTrack.getAlbumName();
        // New RemoteViews on each build, so no text, icon or artwork from the previous track
        // carries over.
        collapsedViews = new RemoteViews(context.getPackageName(), R.layout.notification_playback);

        collapsedViews.setTextViewText(R.id.title_tv, currentTrackName);
        collapsedViews.setTextViewText(R.id.artist_name_tv, currentArtistName);


        //build collapsed view
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.icn_sb_talmera);
        notificationBuilder.setContent(collapsedViews);
        // Re-posting under the same id, as every event does, makes no new sound or vibration.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setPriority(1);

        // Built before the content intent is set; the posted copies come from later builds.
        Notification notification = notificationBuilder.build();

        Intent playIntent = new Intent(context, MusicService.class);
        playIntent.setAction("com.talmera.android.client.player.play_pause");

        // All PendingIntents use request code 0 and differ only by action, and FLAG_UPDATE_CURRENT
        // keeps one intent per action, updated in place; giving two buttons the same action would
        // merge them into one.
        PendingIntent playPendingIntent = PendingIntent.getService(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        collapsedViews.setOnClickPendingIntent(R.id.notification_play_button, playPendingIntent);


        Intent nextIntent = new Intent(context, MusicService.class);
        nextIntent.setAction("com.talmera.android.client.player.next");
        PendingIntent nextPendingIntent = PendingIntent.getService(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        collapsedViews.setOnClickPendingIntent(R.id.notification_next_button, nextPendingIntent);

        Intent stopIntent = new Intent(context, MusicService.class);
        stopIntent.setAction("com.talmera.android.client.player.stop");
        PendingIntent stopPendingIntent = PendingIntent.getService(context, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        collapsedViews.setOnClickPendingIntent(R.id.notification_close_button, stopPendingIntent);


        // Only the expanded view has a previous button, so its intent is created only here.
        if(Build.VERSION.SDK_INT >= 16) {
            //set onclick listeners
            Intent prevIntent = new Intent(context, MusicService.class);
            prevIntent.setAction("com.talmera.android.client.player.prev");
            PendingIntent prevPendingIntent = PendingIntent.getService(context, 0, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            //build BigView (expanded)
            expandedViews = new RemoteViews(context.getPackageName(), R.layout.notification_playback_expanded);

            expandedViews.setTextViewText(R.id.exp_title_tv, currentTrackName);
            expandedViews.setTextViewText(R.id.exp_album_name_tv, currentAlbumName);
            expandedViews.setTextViewText(R.id.exp_artist_name_tv, currentArtistName);

            expandedViews.setOnClickPendingIntent(R.id.notification_play_button, playPendingIntent);
            expandedViews.setOnClickPendingIntent(R.id.notification_next_button, nextPendingIntent);
            expandedViews.setOnClickPendingIntent(R.id.notification_previous_button, prevPendingIntent);
            expandedViews.setOnClickPendingIntent(R.id.notification_close_button, stopPendingIntent);

            // Attaches the big view to this instance; postNotification attaches it again to each
            // one it builds.
            notification.bigContentView = expandedViews;
        }

        PlaybackState state = player.getPlaybackState();
        // PAUSED shows the play icon, while LOADING and PLAYING show the pause icon, in both
        // views.
        switch (state) {
            case PAUSED:
                collapsedViews.setImageViewResource(R.id.notification_play_button, R.drawable.selector_notification_play);
                if(Build.VERSION.SDK_INT >= 16) {
                    expandedViews.setImageViewResource(R.id.notification_play_button, R.drawable.selector_notification_play);
                }
                break;
            case LOADING:
            case PLAYING:
                collapsedViews.setImageViewResource(R.id.notification_play_button, R.drawable.selector_notification_pause);
                if(Build.VERSION.SDK_INT >= 16) {
                    expandedViews.setImageViewResource(R.id.notification_play_button, R.drawable.selector_notification_pause);
                }
                break;
        }

        if(artworkTarget != null) {
            ImageLoader.getInstance(context).cancelRequest(artworkTarget);
        }
        // A new target for each build gives each request its own identity for cancelRequest.
        artworkTarget = new NotificationArtworkTarget(this);

        // The notification uses the SMALL image size; in offline mode with no stored path, no load
        // starts and the target never runs.
        if (AppPreferences.isOfflineMode()) {
            String localUrl = ImageStore.queryImageColumn(currentTrack.getId(), ImageSize.SMALL);
            if (localUrl != null) {
                File file = new File(localUrl);
                ImageLoader.getInstance(context).load(file).into(artworkTarget);
            }
        } else {
            try {
                // Any exception while building the URL is logged and the notification keeps its
                // layout's default image.
                String url = ImageLoaderHelper.buildSizedUrl(currentTrack.getAlbumImageUrl(), ImageSize.SMALL);
                ImageLoader.getInstance(context).load(url).skipMemoryCache().into(artworkTarget);
            } catch (Exception e) {
                Log.wtf(tag, "Could not build image url for playback notification", e);
            }
        }


        if(container != null) {
            Intent resultIntent;
            // Sentence collections open SentenceActivity with the sentence page type; any other
            // collection opens FullPlayerActivity on the current track's id.
            if(container instanceof SentenceContainer) {
                resultIntent = new Intent(context, SentenceActivity.class);
                resultIntent.putExtra(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.SENTENCE.toString());
            } else {
                resultIntent = new Intent(context, FullPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(ExtraKey.TRACK_ID.toString(), currentTrack.getId());
                resultIntent.putExtras(bundle);
            }

            // Needed because the notification starts the activity from outside any activity task.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(resultPendingIntent);
        }

        return notification;
    }

    /**
     * Called here and by NotificationArtworkTarget after it changes the views.
     */
    final void postNotification() {
        Notification notification = notificationBuilder.build();

        if(Build.VERSION.SDK_INT >= 16) {
            // Each build() returns a new Notification without the big view, so it is attached
            // again.
            notification.bigContentView = expandedViews;
        }

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NotificationType.PLAYBACK.id, notification);
        } catch (Exception e) {
            Log.e(tag, "Exception while trying to notify the notification manager ", e);
        }

    }

    public void onEventMainThread(TrackEvent event) {
        buildNotification();
        postNotification();
    }

    public void onEventMainThread(PlaybackStateEvent event) {
        // If the rebuild fails, nothing is posted and the earlier notification stays.
        if(buildNotification() == null) {
            Log.e(tag, "Cannot update notification: null notification");
        } else {
            postNotification();
        }
    }



}
