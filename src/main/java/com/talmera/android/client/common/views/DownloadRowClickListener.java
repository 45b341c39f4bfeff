/*
 * Click handler that pauses or resumes the download behind an options-menu row. Clicks do nothing
 * while the row is not queued.
 */
package com.talmera.android.client.common.views;

import android.util.Log;
import android.view.View;

import com.talmera.android.client.common.activities.BaseActivity;

class DownloadRowClickListener implements View.OnClickListener {
    final OptionsMenuDownloadRow row;

    DownloadRowClickListener(OptionsMenuDownloadRow downloadRow) {
        row = downloadRow;
    }

    @Override
    public void onClick(View v) {
        if (row.isQueued) {
            if (row.isPaused) {
                row.showResumed();

                // A failed resume is only logged, and the row is still marked unpaused. An
                // exception from stopDownload is not caught here. parentActivity must be a
                // BaseActivity or the cast throws.
                try {
                    ((BaseActivity) row.parentActivity).downloadManagerService.resumeDownload();
                } catch (Exception e) {
                    Log.e(OptionsMenuDownloadRow.logTag, (new StringBuilder()).append("Error resuming download: ").append(Log.getStackTraceString(e)).toString());
                }

                row.isPaused = false;
            } else {
                ((BaseActivity) row.parentActivity).downloadManagerService.stopDownload();
                row.showPaused();
                row.isPaused = true;
            }
        }
    }
}
