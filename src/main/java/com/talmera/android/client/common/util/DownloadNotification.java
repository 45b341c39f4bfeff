/*
 * Builds and posts one download notification and refills its custom RemoteViews layout for each
 * state. Subclasses supply the notification id, a string array resource and the content
 * PendingIntent. The base class reads fixed indexes of that array: 1 for the ticker, 2 and 3 for
 * the progress title and its format, and 4 for the error title, so the array needs at least five
 * entries. Each show method calls buildRemoteViews first, which creates the shared builder once,
 * and then updateNotification posts the result under the subclass id.
 */
package com.talmera.android.client.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;

public abstract class DownloadNotification {
    private static final String TAG = DownloadNotification.class.getSimpleName();
    protected Context context = BeatsApplication.getAppContext();

    protected RemoteViews remoteViews;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    public void showProgress(int percentage) {
        buildRemoteViews();

        builder.setSmallIcon(R.drawable.and_check_sm);
        remoteViews.setTextViewText(R.id.title_tv, context.getResources().getStringArray(getStringArrayResId())[2]);
        // 0 is View.VISIBLE, so the subtitle is shown here.
        remoteViews.setViewVisibility(R.id.subtitle_tv, 0);
        // Entry 3 is a String.format pattern that takes the percentage as its only argument.
        String details = String.format(context.getResources().getStringArray(getStringArrayResId())[3], percentage);
        remoteViews.setTextViewText(R.id.subtitle_tv, details);
        remoteViews.setViewVisibility(R.id.download_progressbar, View.GONE);
        remoteViews.setProgressBar(R.id.download_progressbar, 0, 0, false);

        // Replaces the content intent from initBuilder with one created with initialize false.
        builder.setContentIntent(createContentIntent(false));
        updateNotification(false);
    }

    public void showError() {
        buildRemoteViews();

        builder.setSmallIcon(R.drawable.and_alert_sm);
        remoteViews.setTextViewText(R.id.title_tv, context.getResources().getStringArray(getStringArrayResId())[4]);
        remoteViews.setViewVisibility(R.id.subtitle_tv, View.GONE);
        remoteViews.setProgressBar(R.id.download_progressbar, 0, 0, false);
        remoteViews.setViewVisibility(R.id.download_progressbar, View.GONE);

        updateNotification(false);
    }

    /**
     * A fresh RemoteViews is made on every call, so earlier text and visibility settings don't
     * carry over, while the builder keeps settings such as the small icon between calls.
     */
    protected void buildRemoteViews() {
        if (builder == null) {
            initBuilder();
        }

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification);
        remoteViews.setImageViewResource(R.id.album_icon_iv, R.drawable.notification_logo_large);
    }

    protected void updateNotification(boolean ongoing) {
        // Does nothing until a show method has created the builder.
        if (builder != null) {
            builder.setContent(remoteViews);
            builder.setOngoing(ongoing);
            Notification notification = builder.build();
            // An ArrayIndexOutOfBoundsException from notify is logged and that update is dropped,
            // so the caller does not crash.
            try {
                notificationManager.notify(getNotificationId(), notification);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e(TAG, "ArrayIndexOutOfBoundsException related to NotificationManager.", e);
            }
        }
    }

    /**
     * The builder is kept, so a later show call reuses it.
     */
    public void cancel() {
        notificationManager.cancel(getNotificationId());
    }

    private void initBuilder() {
        String tickerText = context.getResources().getStringArray(getStringArrayResId())[1];
        long when = System.currentTimeMillis();

        // Starts as ongoing; updateNotification later sets ongoing from its argument, and both
        // show methods pass false.
        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.and_dl_sm)
                .setTicker(tickerText)
                .setWhen(when)
                .setContentIntent(createContentIntent(true))
                .setOngoing(true)
                .setAutoCancel(true);
    }

    public abstract int getNotificationId();

    public abstract int getStringArrayResId();

    public abstract PendingIntent createContentIntent(boolean initialize);
}
