package com.talmera.android.client.downloadmanager.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

public class DownloadNotification extends com.talmera.android.client.common.util.DownloadNotification {
    private static final String logTag = DownloadNotification.class.getSimpleName();

    /**
     * Update notification with the current progress on track downloads.
     *
     * @param counts of the current progress on track downloads; [0] is the number of items already downloaded, [1] is total number of items.
     */
    public void showProgress(int[] counts) {
        buildRemoteViews();
        // counts[0] is zero-based, so 1 is added for display; with counts {2, 5} the title reads
        // track 3 of 5.
        remoteViews.setTextViewText(R.id.title_tv, BeatsApplication.getAppContext().getString(R.string.downloading_info,
                counts[0] + 1,
                counts[1]));
        // The bar is always shown full here, whatever the per-track progress is.
        remoteViews.setProgressBar(R.id.download_progressbar, 100, 100, false); // 100 is the 100% which is provided for download

        updateNotification(true);
    }

    /**
     * Show the paused state in the notification.
     */
    public void initBuilder() {
        buildRemoteViews();
        remoteViews.setTextViewText(R.id.title_tv, BeatsApplication.getAppContext().getString(R.string.downloading_paused));
        // An empty, determinate bar marks the paused state.
        remoteViews.setProgressBar(R.id.download_progressbar, 100, 0, false); // 100 is the 100% which is provided for download

        updateNotification(false);
    }

    /**
     * Unique identifier for the notification
     */
    @Override
    public int getNotificationId() {
        // The same id is used for the pending intent's request code, so each update replaces the
        // earlier one.
        return 78215;
    }

    /**
     * String array resource used by the notification
     */
    @Override
    public int getStringArrayResId() {
        return R.array.download_notification_strings;
    }

    /**
     * Create an intent to be attached to the notification.
     * If showDownloadStatus is set, the main activity is flagged to show the download status.
     */
    @Override
    public PendingIntent createContentIntent(boolean showDownloadStatus) {
        Intent intent = new Intent(context, MainBeatsActivity.class);
        if (showDownloadStatus) {
            Bundle backToMainActivity = new Bundle();
            // The main activity reads this bundle flag to open the download status.
            backToMainActivity.putInt("BUNDLE_FLAG", 732);
            intent.putExtras(backToMainActivity);
        }
        // FLAG_CANCEL_CURRENT drops any earlier intent, so the extras always match the current
        // call.
        return PendingIntent.getActivity(context, getNotificationId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Show progressbar when progress is unknown
     */
    public void showIndeterminateProgress(int[] counts) {
        // Same zero-based to one-based conversion as in showProgress.
        int trackIdx = counts[0]+1;
        int trackNum = counts[1];
        buildRemoteViews();
        remoteViews.setViewVisibility(R.id.subtitle_tv, View.GONE);

        remoteViews.setTextViewText(R.id.title_tv, BeatsApplication.getAppContext().getString(R.string.downloading_info, trackIdx, trackNum));
        remoteViews.setViewVisibility(R.id.download_progressbar, View.VISIBLE);
        // The last argument true makes the bar indeterminate, so the max and progress values are
        // ignored.
        remoteViews.setProgressBar(R.id.download_progressbar, 100, 100, true); // 100 is the 100% which is provided for download
        updateNotification(true);
    }

    /**
     * Show the finished state with the number of tracks the batch downloaded.
     */
    public void showCompleted(int count) {
        buildRemoteViews();
        remoteViews.setTextViewText(R.id.title_tv, BeatsApplication.getAppContext().getString(R.string.downloading_complete));
        remoteViews.setTextViewText(R.id.subtitle_tv, BeatsApplication.getAppContext().getResources().getQuantityString(R.plurals.songs, count, count));
        remoteViews.setViewVisibility(R.id.subtitle_tv, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.download_progressbar, View.GONE);
        updateNotification(false);
    }
}
