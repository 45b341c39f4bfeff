/*
 * Builds the content-provider query for offline tracks. It holds the track queue URI and a
 * selection requiring offline_storage_flag = 1, optionally limited to the MUSIC or BOTH storage
 * types. It also holds an SQL sort string. All fields are final and set once in the constructor;
 * OfflineTrackLoader.createOfflineLoader passes them straight to a cursor loader.
 */
package com.talmera.android.client.offline;

import android.content.Context;
import android.net.Uri;

import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueUris;
import com.talmera.androidsdk.model.Track;

class OfflineQueryParams {
    public final String selection;
    public final String[] selectionArgs;
    public final String storageFilter;
    public final Context context;
    public final Uri contentUri;

    OfflineQueryParams(boolean allStorage, SortOrder trackSort) {
        context = ApplicationHolder.getApplication();
        contentUri = TrackQueueUris.trackQueueUri;

        // set up the basic query
        if (allStorage) {
            selection = "offline_storage_flag = ?";
            // Only the flag is matched, so tracks of every storage type are returned.
            selectionArgs = new String[] { "1" };
        } else {
            selection = "offline_storage_flag = ? "
                    + " AND (storage_type = ? "
                    + " OR storage_type = ? )";
            // Storage types are matched by enum ordinal written as a string, so reordering
            // Track.StorageType changes which rows match.
            selectionArgs = new String[] { "1",
                    String.valueOf(Track.StorageType.MUSIC.ordinal()),
                    String.valueOf(Track.StorageType.BOTH.ordinal()) };
        }

        // storageFilter is passed as the loader's sort order; a null SortOrder leaves it null, so
        // the provider's default order applies.
        if (trackSort != null) {
            storageFilter = TrackQueueManager.toSortOrderSql(trackSort);
        } else {
            storageFilter = null;
        }
    }
}
