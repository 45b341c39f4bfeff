/*
 * Builds the SQL that creates the offline track queue table and names its columns. Each row holds
 * a track's metadata, its playback metadata, its offline flag and storage type, and its place in
 * the recents list. The column name constants are shared by the content provider's UPDATE
 * statements and by the manager's selections, inserts and cursor reads, so a renamed constant
 * changes every one of them together.
 */
package com.talmera.androidsdk.contentprovider.offline.tracks;

import com.talmera.androidsdk.contentprovider.offline.images.ImageColumns;

/**
 * Our table that contains a queue of each song the Beats SDK has handled for playback
 * 
 */
public class TrackQueueSchema {

    /**
     * Concatenates one CREATE TABLE statement. Each column definition ends in a comma, so the
     * constraints at the end can follow the last column directly.
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append(TrackQueueSchema.tableName);
        sb.append(" ( ");
        sb.append(TrackQueueSchema.C_ID);
        sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(TrackQueueSchema.C_DAISY_ID);
        sb.append(" TEXT NOT NULL, ");
        sb.append(TrackQueueSchema.C_TYPE);
        sb.append(" TEXT , ");
        sb.append(TrackQueueSchema.C_TITLE);
        sb.append(" TEXT , ");
        sb.append(TrackQueueSchema.C_DURATION);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_ARTIST_DISPLAY_NAME);
        sb.append(" TEXT , ");
        sb.append(TrackQueueSchema.C_IS_EXPLICIT);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_POPULARITY);
        sb.append(" REAL , ");
        sb.append(TrackQueueSchema.C_TRACK_POSITION);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_DISC_NUMBER);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_STREAMABLE);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_PLAYING);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_PARENT_ID);
        sb.append(" TEXT , ");
        sb.append(TrackQueueSchema.C_DATE_ADDED);
        sb.append(" REAL , ");
        sb.append(TrackQueueSchema.C_IMAGE_URL);
        sb.append(" TEXT , ");
        sb.append(TrackQueueSchema.C_SIDE_EFFECT);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_LOCATION);
        sb.append(" TEXT , ");
        sb.append(TrackQueueSchema.C_RESOURCE);
        sb.append(" TEXT , ");
        sb.append(TrackQueueSchema.C_CODEC);
        sb.append(" TEXT , ");
        sb.append(TrackQueueSchema.C_BITRATE);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_SUCCESS);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_FINISHED_DOWNLOADING);
        sb.append(" INTEGER , ");
        sb.append(TrackQueueSchema.C_CACHED_SIZE);
        sb.append(" REAL , ");
        sb.append(TrackQueueSchema.C_DATE_ADDED_TO_FS);
        sb.append(" REAL , ");
        sb.append(TrackQueueSchema.C_OFFLINE);
        // A row inserted without this column counts as stored offline. The recents path writes 0
        // explicitly, so trimming deletes that track's file.
        sb.append(" INTEGER DEFAULT 1, ");
        sb.append(TrackQueueSchema.C_STACK_ORDER);
        // A value of 0 keeps a row out of the recents list. Queued rows run from 1, the newest,
        // upward. For example, with a cap of 3, a fourth bump pushes the oldest row to 4, and
        // trimming then resets or deletes it.
        sb.append(" INTEGER DEFAULT 0, ");
        sb.append(TrackQueueSchema.C_ALBUM_NAME);
        sb.append(" TEXT , ");
        // Holds the ordinal of Track.StorageType. Readers index values() with it, so reordering
        // that enum changes the meaning of rows already stored.
        sb.append(TrackQueueSchema.C_STORAGE_TYPE);
        sb.append(" INTEGER , ");
        // The image column text sits between the storage type definition, which already ends in a
        // comma, and the UNIQUE constraints.
        sb.append(ImageColumns.buildImageColumns(false, true));
        sb.append(" UNIQUE (");
        sb.append(TrackQueueSchema.C_ID);
        sb.append(") ON CONFLICT REPLACE");
        // With REPLACE, inserting a daisy_id that already exists drops the old row. Offline flag
        // and stack order then fall back to their defaults unless the insert supplies them.
        sb.append(", UNIQUE (");
        sb.append(TrackQueueSchema.C_DAISY_ID);
        sb.append(") ON CONFLICT REPLACE)");
        return sb.toString();
    }

    /**
     * The table name for all the items
     */
    public static final String tableName = "track_queue_db";

    /*
     * Track metadata columns
     */
    public static final String C_ID = "_id";
    public static final String C_DAISY_ID = "daisy_id";
    public static final String C_TYPE = "track_type";
    public static final String C_TITLE = "track_name";
    public static final String C_DURATION = "track_dur";
    public static final String C_ARTIST_DISPLAY_NAME = "track_disp_name";
    /**
     * Stores the inverse of the parental advisory flag. Writing puts !isParentalAdvisory and
     * reading treats 0 as advisory.
     */
    public static final String C_IS_EXPLICIT = "track_p_advisory";
    /**
     * Read back with getFloat as the track's popularity.
     */
    public static final String C_POPULARITY = "track_state";
    public static final String C_TRACK_POSITION = "track_position";
    public static final String C_DISC_NUMBER = "track_disc_num";
    public static final String C_STREAMABLE = "track_streamable";
    public static final String C_PLAYING = "track_is_playing";
    public static final String C_PARENT_ID = "track_parent_id";
    public static final String C_DATE_ADDED = "track_date_added";
    public static final String C_IMAGE_URL = "track_iamge_url";
    public static final String C_SIDE_EFFECT = "track_side_effects";
    public static final String C_OFFLINE = "offline_storage_flag";
    public static final String C_STACK_ORDER = "stack_order";
    public static final String C_ALBUM_NAME = "track_album_name";
    public static final String C_STORAGE_TYPE = "storage_type";

    /**
     * Our playback metadata
     */
    public static final String C_LOCATION = "track_loc";
    public static final String C_RESOURCE = "track_res";
    public static final String C_CODEC = "track_codec";
    /**
     * Also becomes the suffix of the offline file name, as in id.bitrate.
     */
    public static final String C_BITRATE = "track_bitrate";
    public static final String C_SUCCESS = "track_success";
    public static final String C_FINISHED_DOWNLOADING = "track_finished_downloading";
    public static final String C_CACHED_SIZE = "track_cached_size";
    public static final String C_DATE_ADDED_TO_FS = "track_date_saved";

}
