/*
 * Builds the SQL for four AFTER UPDATE triggers on the offline status table. Three of them keep
 * IS_OFFLINE in step with the track counters, and one deletes rows. Each method logs its statement
 * at info level and returns it without running it. The statement inside each trigger acts on every
 * row of the table that meets its condition, not only on the row whose update fired it.
 */
package com.talmera.androidsdk.contentprovider.offline.status;

import android.util.Log;

public class OfflineStatusTriggers {

    private static final String TAG = OfflineStatusTriggers.class.getCanonicalName();

    /**
     * Fires when TRACKS_OFFLINE equals TOTAL_TRACKS and is above 0, then sets IS_OFFLINE to 1.
     * Example: with a total of 5, moving TRACKS_OFFLINE from 4 to 5 sets 1. A total of 0 with 0
     * offline does not fire.
     */
    public static String createSetOfflineTrigger() {

        StringBuffer triggerSql = new StringBuffer();
        triggerSql.append(" CREATE TRIGGER \"set_offline\" ")
                .append(" AFTER UPDATE ON ")
                .append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME)
                .append(" FOR EACH ROW WHEN new.").append(OfflineStatusUris.TRACKS_OFFLINE)
                .append(" = new.").append(OfflineStatusUris.TOTAL_TRACKS).append(" AND new.").append(OfflineStatusUris.TRACKS_OFFLINE).append(" > 0 ")
                .append(" BEGIN UPDATE ").append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME)
                .append(" SET ").append(OfflineStatusUris.IS_OFFLINE).append(" = 1")
                .append(" WHERE ").append(OfflineStatusUris.TOTAL_TRACKS).append(" = ").append(OfflineStatusUris.TRACKS_OFFLINE)
                .append(" AND ").append(OfflineStatusUris.TRACKS_OFFLINE).append(" > 0")
                .append("; END; ");
        Log.i(TAG, triggerSql.toString());

        return triggerSql.toString();
    }


    /**
     * Fires only when TRACKS_OFFLINE drops from exactly 1 to 0. It then deletes rows with
     * TRACKS_OFFLINE 0 unless IS_OFFLINE is -1, so rows still holding the insert value of -1 are
     * kept.
     */
    public static String createSetOnlineTrigger() {

        StringBuffer triggerSql = new StringBuffer();
        triggerSql.append(" CREATE TRIGGER \"set_online\" ")
                .append(" AFTER UPDATE ON ").append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME)
                .append(" FOR EACH ROW WHEN new.").append(OfflineStatusUris.TRACKS_OFFLINE).append(" = 0 AND OLD.").append(OfflineStatusUris.TRACKS_OFFLINE).append(" = 1")
                .append(" BEGIN DELETE FROM ").append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME).append(" WHERE ").append(OfflineStatusUris.TRACKS_OFFLINE).append(" = 0 AND ")
                .append(OfflineStatusUris.IS_OFFLINE).append(" != -1")
                .append("; END; ");
        Log.i(TAG, triggerSql.toString());

        return triggerSql.toString();
    }


    /**
     * Fires when TOTAL_TRACKS is above 0 and TRACKS_OFFLINE differs from it, then sets IS_OFFLINE
     * to 0. Example: a total of 5 with 3 offline gives 0.
     */
    public static String createSetPartialTrigger() {

        StringBuffer triggerSql = new StringBuffer();
        triggerSql.append(" CREATE TRIGGER \"set_partial\" ")
                .append(" AFTER UPDATE ON ")
                .append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME)
                .append(" FOR EACH ROW WHEN new.").append(OfflineStatusUris.TOTAL_TRACKS).append(" > 0 AND new.").append(OfflineStatusUris.TRACKS_OFFLINE).append(" ").append(" != new.").append(OfflineStatusUris.TOTAL_TRACKS)
                .append(" BEGIN UPDATE ").append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME)
                .append(" SET ").append(OfflineStatusUris.IS_OFFLINE).append(" = 0")
                .append(" WHERE ").append(OfflineStatusUris.TOTAL_TRACKS).append(" != ").append(OfflineStatusUris.TRACKS_OFFLINE).append(" AND ").append(OfflineStatusUris.TOTAL_TRACKS).append(" > 0")
                .append("; END; ");
        Log.i(TAG, triggerSql.toString());

        return triggerSql.toString();
    }


    /**
     * Counts IS_TOTAL_KNOWN as one extra track when comparing against TOTAL_TRACKS. Example: total
     * 5, offline 4, known 1 gives 4 + 1 = 5, so IS_OFFLINE becomes 1. That same update also meets
     * set_partial's condition (4 != 5), so the final IS_OFFLINE depends on which trigger body runs
     * last.
     */
    public static String createSetOfflineNonStreamableTrigger() {

        StringBuffer triggerSql = new StringBuffer();
        triggerSql.append(" CREATE TRIGGER \"set_offline_non_streamable\" ")
                .append(" AFTER UPDATE ON ")
                .append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME)
                .append(" FOR EACH ROW WHEN (new.").append(OfflineStatusUris.TRACKS_OFFLINE).append(" + new.").append(OfflineStatusUris.IS_TOTAL_KNOWN).append(") = new.").append(OfflineStatusUris.TOTAL_TRACKS)
                .append(" AND new.").append(OfflineStatusUris.TRACKS_OFFLINE).append(" > 0 ")
                .append(" BEGIN UPDATE ").append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME)
                .append(" SET ").append(OfflineStatusUris.IS_OFFLINE).append(" = 1")
                .append(" WHERE ").append("(").append(" ").append(OfflineStatusUris.TRACKS_OFFLINE).append(" + ").append(OfflineStatusUris.IS_TOTAL_KNOWN).append(")").append(" = ").append(OfflineStatusUris.TOTAL_TRACKS)
                .append(" AND ").append(OfflineStatusUris.TRACKS_OFFLINE).append(" > 0 ")
                .append("; END; ");
        Log.i(TAG, triggerSql.toString());

        return triggerSql.toString();
    }

}
