/*
 * Drives a home-screen music widget, turning broadcasts into RemoteViews updates and button taps
 * into service commands. Each onReceive stores the context, reads the target widget ids from the
 * intent, builds a fresh RemoteViews with every button's click PendingIntent bound, and then
 * branches on the action. Update broadcasts from BeatsWidgetUpdater carry any mix of play state,
 * track, rating and cover bitmap. Each extra that is present is applied and pushed, play state and
 * track as full updates and rating and cover as partial ones. Taps come back to this same receiver
 * as custom actions and are forwarded as explicit start-service intents to MusicService or
 * WidgetService. buildViews must run before any update helper, because they all write into the
 * views field and use the cached manager.
 */
package com.talmera.android.client.player.widget.model;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.player.MusicService;
import com.talmera.android.client.player.widget.services.WidgetService;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;

/**
 * Class to for managing self-own widget
 */
public class BeatsWidgetProvider extends AppWidgetProvider {

    private static final String logTag = BeatsWidgetProvider.class.getCanonicalName();

    /**
     * Replaced by buildViews on every broadcast with an action, so edits from one broadcast never
     * carry into the next through this field.
     */
    private RemoteViews views;
    private Context context;

    private AppWidgetManager appWidgetManager;
    /**
     * Taken from the current broadcast only; null when the intent has no EXTRA_APPWIDGET_IDS
     * extra.
     */
    private int[] appWidgetIds;

    private Track track;
    private String coverUrl;
    /**
     * These flags start false and are set only in the rating branch of an update broadcast, so the
     * last two states they hold are the ones drawn.
     */
    private boolean loved = false;
    private boolean hated = false;
    private boolean playing = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        final String action = intent.getAction();
        // Intents with no action skip view building and only get the base class dispatch.
        if (action == null) {
            super.onReceive(context, intent);
            return;
        }

        // The click intents bound in bindClickIntents carry no ids, so for tap actions this is
        // null. Those branches only forward to a service and never push views.
        appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        buildViews();

        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
            sendMusicAction("com.talmera.android.client.player.widget.model.update_service");

        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            // Returning here also skips super.onReceive, so a logged-out update applies none of
            // its extras.
            if (!BeatsWidgetUpdater.isLoggedIn()) {
                return;
            }

            final Bundle extras = intent.getExtras();
            if (extras != null) {
                // The key check matters because getBoolean would return false for a missing key
                // and show the play icon wrongly.
                if (extras.containsKey("extra_music_service_playing")) {
                    playing = extras.getBoolean("extra_music_service_playing");
                    updatePlayState(playing);
                }
                if (extras.containsKey("extra_music_track")) {
                    // WidgetService is started whenever the track key is present, even if the
                    // parcel is null.
                    sendWidgetAction("com.talmera.android.client.player.widget.services.start_service");

                    track = extras.getParcelable("extra_music_track");
                    if (track != null) {
                        // Hides the no-content overlay that showNoContent may have made visible,
                        // before the full update in updateTrackInfo pushes the views.
                        views.setViewVisibility(R.id.widget_nocontent, View.GONE);
                        updateTrackInfo(track);

                    } else {
                        showNoContent();
                    }
                }

                if (extras.containsKey("extra_ratings")) {
                    // valueOf throws if the string is null or not exactly a constant name, and
                    // nothing here catches that.
                    Rating.RatingType ratingType = Rating.RatingType.valueOf(extras.getString("extra_ratings"));
                    if (ratingType.equals(Rating.RatingType.LOVE)) {
                        loved = true;
                    } else if (ratingType.equals(Rating.RatingType.HATE)) {
                        hated = true;
                    } else {
                        // Any type other than LOVE or HATE clears both flags, so both rate buttons
                        // show and both undo buttons hide.
                        hated = loved = false;
                    }
                    // Order matters because each method's rated branch also sets the other pair.
                    // For example, with hated true, the love call shows love and hides love_none,
                    // then the hate call hides hate and shows hate_none. The result is one undo
                    // button and the opposite rate button.
                    updateLoveButtons(loved);
                    updateHateButtons(hated);
                }

                if (extras.containsKey("extra_album_bitmap")) {
                    updateAlbumCover((Bitmap) extras.getParcelable("extra_album_bitmap"));
                }

            }

        } else if (action.equals("com.talmera.android.client.player.widget.model.reset_widget")) {
            showNoContent();

        } else if (action.equals("com.talmera.android.client.player.widget.model.play_pause")) {
            sendMusicAction("com.talmera.android.client.player.play_pause");

        } else if (action.equals("com.talmera.android.client.player.widget.model.next")) {
            sendMusicAction("com.talmera.android.client.player.next");

        } else if (action.equals("com.talmera.android.client.player.widget.model.prev")) {
            sendMusicAction("com.talmera.android.client.player.prev");

        } else if (action.equals("com.talmera.android.client.player.widget.model.link_to_app")) {
            sendWidgetAction("com.talmera.android.client.player.widget.services.start_app");

        } else if (action.equals("com.talmera.android.client.player.widget.model.link_to_app_home")) {
            sendWidgetAction("com.talmera.android.client.player.widget.services.start_app_home");

        } else if (action.equals("com.talmera.android.client.player.widget.model.rating_love")) {
            sendWidgetAction("com.talmera.android.client.player.widget.services.rating_love");

        } else if(action.equals("com.talmera.android.client.player.widget.model.rating_hate")) {
            sendWidgetAction("com.talmera.android.client.player.widget.services.rating_hate");

        } else if (action.equals("com.talmera.android.client.player.widget.model.rating_none")) {
            sendWidgetAction("com.talmera.android.client.player.widget.services.rating_none");
        }

        // Base class dispatch routes the standard widget actions to callbacks such as onDeleted
        // and onDisabled after the custom handling above.
        super.onReceive(context, intent);
    }

    /**
     * Builds the widget views and binds their click intents
     */
    private void buildViews() {
        final String packageName = context.getPackageName();

        // Cached for the instance, since every update helper calls it.
        if(appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }

        // A new RemoteViews each time; the track broadcast pushes it whole, while rating and cover
        // broadcasts are merged into what the widget shows.
        views = new RemoteViews(packageName, R.layout.widget);

        // Bindings are part of the RemoteViews, so each freshly built copy must get them again;
        // otherwise a full update would leave the buttons without click handlers.
        bindClickIntents(views);
    }

    /**
     * Binds button intents
     *
     * @param views the widget views to bind
     */
    private void bindClickIntents(RemoteViews views) {
        Intent intent;
        PendingIntent pendingIntent;

        // Set play/pause button click listener
        intent = new Intent("com.talmera.android.client.player.widget.model.play_pause");
        // All broadcasts share request code 0, but each uses a different action, so PendingIntent
        // matching keeps them distinct. FLAG_UPDATE_CURRENT reuses any existing one with the same
        // action.
        pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_playpause_button, pendingIntent);

        // Set next button click listener
        intent = new Intent("com.talmera.android.client.player.widget.model.next");
        pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_forward_button, pendingIntent);

        // Set previous button click listener
        intent = new Intent("com.talmera.android.client.player.widget.model.prev");
        pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_rewind_button, pendingIntent);

        // Set name/artist button click listener
        intent = new Intent("com.talmera.android.client.player.widget.model.link_to_app");
        pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_song_info, pendingIntent);

        // Set love button listener
        intent = new Intent("com.talmera.android.client.player.widget.model.rating_love");
        pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_love_button, pendingIntent);

        // Set hate button listener
        intent = new Intent("com.talmera.android.client.player.widget.model.rating_hate");
        pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_hate_button, pendingIntent);

        // Set undo listeners
        intent = new Intent("com.talmera.android.client.player.widget.model.rating_none");
        pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_love_none_button, pendingIntent);
        // One PendingIntent serves both undo buttons, since clearing a rating is the same request
        // whichever pair is showing.
        views.setOnClickPendingIntent(R.id.widget_hate_none_button, pendingIntent);

        // Open the app home when the no-content view is clicked
        intent = new Intent("com.talmera.android.client.player.widget.model.link_to_app_home");
        pendingIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_nocontent, pendingIntent);
    }

    /**
     * PlayState has changed, reflect change in view
     *
     * @param playing is the music playing
     */
    private void updatePlayState(boolean playing) {
        views.setImageViewResource(R.id.widget_playpause_button,
                playing ? R.drawable.widget_pause : R.drawable.widget_play);
        // updateAppWidget replaces the widget's whole RemoteViews, so every binding and view state
        // in the current views is sent along with the icon.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    private void updateLoveButtons(boolean loved) {
        if (views != null) {
            if (loved) {
                views.setViewVisibility(R.id.widget_love_button, View.GONE);
                views.setViewVisibility(R.id.widget_love_none_button, View.VISIBLE);
                views.setViewVisibility(R.id.widget_hate_button, View.VISIBLE);
                views.setViewVisibility(R.id.widget_hate_none_button, View.GONE);
            } else {
                views.setViewVisibility(R.id.widget_love_button, View.VISIBLE);
                views.setViewVisibility(R.id.widget_love_none_button, View.GONE);
            }
            // The partial update merges these visibility changes into what the widget already
            // shows. The track text and cover stay as they are even though this RemoteViews was
            // just rebuilt.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
        }
    }

    private void updateHateButtons(boolean hated) {
        if (views != null) {
            if (hated) {
                views.setViewVisibility(R.id.widget_hate_button, View.GONE);
                views.setViewVisibility(R.id.widget_hate_none_button, View.VISIBLE);
                views.setViewVisibility(R.id.widget_love_button, View.VISIBLE);
                views.setViewVisibility(R.id.widget_love_none_button, View.GONE);
            } else {
                views.setViewVisibility(R.id.widget_hate_button, View.VISIBLE);
                views.setViewVisibility(R.id.widget_hate_none_button, View.GONE);
            }
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
        }
    }

    /**
     * Track data has changed, reflect changes in view
     *
     * @param track is the new track data
     */
    private void updateTrackInfo(Track track) {
        try {
            // Any exception from building the small-size URL or sending it is logged. The title
            // and artist below are still set and pushed.
            this.coverUrl = ImageLoaderHelper.buildSizedUrl(track.getAlbumImageUrl(), ImageSize.SMALL);
            // The bitmap is drawn only when a later update broadcast carries extra_album_bitmap,
            // which goes through updateAlbumCover.
            sendCoverUpdate("com.talmera.android.client.player.widget.services.update_cover", this.coverUrl);

        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
        }

        views.setTextViewText(R.id.widget_track_name, track.getTitle());
        views.setTextViewText(R.id.widget_artist_name, track.getArtistDisplayName());
        // Full update, so the visibility set by the caller and the play icon set earlier in the
        // same broadcast go out together with the text.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Sets album bitmap to widget view
     *
     * @param bitmap is the album image
     */
    private void updateAlbumCover(Bitmap bitmap) {
        views.setImageViewBitmap(R.id.widget_album_cover, bitmap);
        // Partial update, so only the cover image changes on the widget.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
    }

    /**
     * Called when android decides to remove this widget
     *
     * @param context the receiving context
     * @param appWidgetIds the ids of the deleted widgets
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Stops WidgetService whenever any widget instance is removed, even if others remain.
        final Intent startIntent =
                new Intent(this.context.getApplicationContext(), WidgetService.class);
        this.context.stopService(startIntent);
    }

    /**
     * Called when all instances of {@link com.talmera.android.client.player.widget.model.BeatsWidgetProvider}
     * are deleted.
     *
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * The Beats widget was started without Beats music playing anything.
     * Display something like "click to play your music"
     */
    public void showNoContent() {
        // Guards against a call before buildViews has run on this instance.
        if (views != null) {
            views.setViewVisibility(R.id.widget_nocontent, View.VISIBLE);
            // A full update here pushes this broadcast's freshly built views with the overlay
            // visible. When the track extra was null, this is how the no-content state reaches the
            // widget.
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        }
    }

    /* Utils */

    private void sendMusicAction(String action) {
        // Explicit component intents, so only MusicService receives these actions; the application
        // context keeps the target inside this package.
        final Intent intent = new Intent(context.getApplicationContext(), MusicService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    private void sendWidgetAction(String action) {
        final Intent intent = new Intent(context.getApplicationContext(), WidgetService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    private void sendCoverUpdate(String action, String coverUrl) {
        final Intent intent = new Intent(context.getApplicationContext(), WidgetService.class);
        // The URL string travels under the same extra key that update broadcasts use for a Bitmap.
        // Here the receiver is WidgetService, not this provider.
        intent.putExtra("extra_album_bitmap", coverUrl);
        intent.setAction(action);
        context.startService(intent);
    }
}
