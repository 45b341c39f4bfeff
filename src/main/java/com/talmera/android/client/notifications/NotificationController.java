/*
 * Wraps the system NotificationManager in a single shared instance reached through getInstance.
 * showNotification builds a playback-failure notification and posts it under an id chosen by the
 * caller. The update methods rewrite the compact view and, from API 16, the expanded view of the
 * notification with id 901, then post it again. They do nothing unless compactView is non-null and
 * shown is true. cancelNotification clears shown when it cancels id 901, so later updates are
 * ignored.
 */
package com.talmera.android.client.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Track;

public class NotificationController {

    private NotificationManager notificationManager = null;
    /**
     * This static field is set from the application context each time the constructor runs;
     * buildPlaybackNotification reads it.
     */
    private static Context context = null;

    private boolean shown;
    private NotificationCompat.Builder builder;
    private RemoteViews compactView;
    private RemoteViews expandedView;

    public static NotificationController getInstance() {
        return NotificationControllerHolder.instance;
    }

    /**
     * Package-private; NotificationControllerHolder makes the only instance seen here.
     */
    NotificationController() {
        context = BeatsApplication.getAppContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only PLAYBACK produces a notification; any other type returns null, and showNotification
     * passes that on to notify.
     */
    Notification buildNotification(NotificationType type,Track track, Integer byteCount) {
        Notification notification = null;

        switch (type) {
            case PLAYBACK:
                notification = buildPlaybackNotification(track,byteCount);
                break;
            default:
        }

        return notification;
    }

    /*

    Build the playback error notification

     */
    private Notification buildPlaybackNotification(Track track,Integer icon) {
        Resources res = context.getResources();
        // The byteCount value from showNotification arrives here as the small-icon resource id.
        // When it is null, the alert drawable is used.
        if (icon == null) {
            icon = Integer.valueOf(R.drawable.and_alert_sm);
        }

        String message = res.getString(R.string.playback_no_internet);
        // The track title and the failed_play string are joined directly, with no separator added
        // here.
        String contentText = track.getTitle() + res.getString(R.string.failed_play);
        String ticker;
        long when = System.currentTimeMillis();

        Bitmap bm = BitmapFactory.decodeResource(res,R.drawable.notification_logo_large);

        Intent notificationIntent = new Intent(context,MainBeatsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_FLAG",8321);
        notificationIntent.putExtras(bundle);
        // With FLAG_CANCEL_CURRENT, any earlier pending intent with the same request code is
        // cancelled, so a tap always carries the newest extras into MainBeatsActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 78213, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        ticker = message;


        Notification notification = new NotificationCompat.Builder(context)
            .setSmallIcon(icon)
            .setLargeIcon(bm)
            .setTicker(ticker)
            .setContentTitle(ticker)
            .setContentText(contentText)
            .setAutoCancel(true)
            .setWhen(when)
            .setContentIntent(pendingIntent)
            .build();

        return notification;
    }

    /*

    Show notification

     */
    public void showNotification(NotificationType type,Track track,Integer byteCount,int uniqueId) {
        Notification notof = buildNotification(type,track,byteCount);
        // Posting again with an id already in use replaces that notification rather than adding a
        // second one.
        notificationManager.notify(uniqueId, notof);
    }

    /*

        Cancel the notification.
     */
    public void cancelNotification(int id) {
        // 901 is the id that the update methods post under; clearing shown here makes those
        // methods return early.
        if (id == 901)
            shown = false;

        notificationManager.cancel(id);
    }

    /**
     * Update audio track information
     */
    public void updateTrackInfo(String trackName, String infoLine,
                                String infoBottomLine) {
        // Guard shared by all three update methods: both the view and the shown flag must be set
        // before anything is rebuilt.
        if (compactView == null || !shown)
            return;

        compactView.setTextViewText(R.id.title_tv, trackName);
        compactView.setTextViewText(R.id.artist_name_tv, infoLine);
        Notification notification = builder.build();

        // If this flavor of Android supports expanded notifications...
        if (Build.VERSION.SDK_INT >= 16) {
            // Expanded notification views exist only from API 16, so older devices get only the
            // compact view.
            expandedView.setTextViewText(R.id.exp_title_tv, trackName);
            expandedView.setTextViewText(R.id.exp_album_name_tv,infoLine);
            expandedView.setTextViewText(R.id.exp_artist_name_tv,infoBottomLine);
            notification.bigContentView = expandedView;
        }
        notificationManager.notify(901, notification);
    }

    /**
     * Update Album art
     */
    public void updateAlbumArt(Bitmap albumArt) {

        if (compactView == null || !shown)
            return;

        // The same bitmap goes into both the compact and the expanded album image.
        compactView.setImageViewBitmap(R.id.album_icon_iv,albumArt);
        Notification notification = builder.build();

        if (Build.VERSION.SDK_INT >= 16) {
            expandedView.setImageViewBitmap(R.id.exp_album_icon_iv, albumArt);
            notification.bigContentView = expandedView;
        }
        notificationManager.notify(901,notification);
    }

    /**
     * Update Play State
     */
    public void updatePlayState(boolean isPlaying) {

        if (compactView == null || !shown)
            return;

        // The button shows pause while playing and play while paused, so it always offers the
        // opposite action.
        int rid = isPlaying ? R.drawable.selector_notification_pause : R.drawable.selector_notification_play;
        compactView.setImageViewResource(R.id.notification_play_button, rid);

        Notification notification = builder.build();

        // If this flavor of Android supports expanded notifications...
        if (Build.VERSION.SDK_INT >= 16) {

            expandedView.setImageViewResource(R.id.notification_play_button, rid);
            notification.bigContentView = expandedView;
        }

        // The notification is rebuilt from builder after the RemoteViews change and reposted under
        // 901 to refresh it in place.
        notificationManager.notify(901, notification);
    }
}
