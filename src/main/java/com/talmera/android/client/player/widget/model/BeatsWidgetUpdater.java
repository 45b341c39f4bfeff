package com.talmera.android.client.player.widget.model;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.ratings.RatingController;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

/**
 * Provides public methods to micro-manage {@link BeatsWidgetProvider}
 */
public class BeatsWidgetUpdater {

    /**
     * Attempts to update the widget with track data and
     * the provided rating
     *
     * @param context      is the active tasks
     * @param daisyManager is the manager used to load the rating
     * @param playing      is the current play state
     * @param track        is the new track to be displayed
     */
    public static void updateWidgetAndReport(Context context, DaisySpiceManager daisyManager, boolean playing, Track track) {
        // Track broadcast goes first so the rating broadcast, if it arrives, applies to the new
        // track's views.
        broadcastTrackUpdate(context, playing, track);

        // Attempt to update rating
        if (BeatsWidgetUpdater.hasWidgets() && context != null) {
            final RatingController ratingContoller = new RatingController(context);
            ratingContoller.loadRating(track, daisyManager);
        }
    }

    /**
     * Update BeatsWidget with new Track information
     */
    public static void broadcastTrackUpdate(Context context, boolean playing, Track track) {
        // Every broadcast helper does nothing when no widget is placed or context is null.
        if (BeatsWidgetUpdater.hasWidgets() && context != null) {
            final Intent updateIntent = new Intent(context, BeatsWidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, getWidgetIds());
            // The cast picks the Parcelable overload of putExtra; a null track is sent and shows
            // the no-content view.
            updateIntent.putExtra("extra_music_track", (Parcelable) track);
            updateIntent.putExtra("extra_music_service_playing", playing);
            context.sendBroadcast(updateIntent);
        }
    }

    /**
     * Attempts to reset the Widget
     */
    public static void broadcastReset(Context context) {
        if (BeatsWidgetUpdater.hasWidgets() && context != null) {
            final Intent resetIntent = new Intent(context, BeatsWidgetProvider.class);
            resetIntent.setAction("com.talmera.android.client.player.widget.model.reset_widget");
            // Ids are looked up again at send time, so the list matches the currently placed
            // widgets.
            resetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, getWidgetIds());
            context.sendBroadcast(resetIntent);
        }
    }

    /**
     * Attempts to update the widget with the provided rating
     */
    public static void broadcastRating(Context context, Rating.RatingType type) {
        if (BeatsWidgetUpdater.hasWidgets() && context != null) {
            final Intent updateRatingIntent = new Intent(context, BeatsWidgetProvider.class);
            updateRatingIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateRatingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, getWidgetIds());
            // Sent as the enum name so the provider can rebuild it with valueOf; a null type
            // throws here.
            updateRatingIntent.putExtra("extra_ratings", type.name());
            context.sendBroadcast(updateRatingIntent);
        }
    }

    /**
     * Attempts to update {@link BeatsWidgetProvider} with the current track bitmap
     *
     * @param context   is the active task
     * @param coverImage is the Track cover
     */
    public static void broadcastAlbumCover(Context context, Bitmap coverImage) {
        if (BeatsWidgetUpdater.hasWidgets() && context != null) {
            final Intent updateIntent = new Intent(context, BeatsWidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, getWidgetIds());
            // The bitmap travels inside the broadcast intent, so its size counts against the
            // intent's transaction limit.
            updateIntent.putExtra("extra_album_bitmap", coverImage);
            context.sendBroadcast(updateIntent);
        }
    }

    /**
     * Whether or not there are widgets to update
     *
     * @return true if pendingwidgets
     */
    public static boolean hasWidgets() {
        // Queries the widget manager on every call; the array is empty, not null, when none are
        // placed.
        return (getWidgetIds().length > 0);
    }

    /**
     * Gets all the AppWidgetIds for self
     *
     * @return int array of all AppWidgetIds for Beats WidgetProvider
     */
    private static int[] getWidgetIds() {
        // Uses the application context, so it works without a caller context.
        final Context context = BeatsApplication.getAppContext();
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BeatsWidgetProvider.class));
    }

    /**
     * Checks if the user is logged in
     *
     * @return true if logged in
     */
    public static boolean isLoggedIn() {
        // Logged in means the stored API token is non-null and non-empty.
        return !TextUtils.isEmpty(ApiRegistryProvider.getRegistry().get(UserApi.class).getAccount().getApiToken());
    }
}
