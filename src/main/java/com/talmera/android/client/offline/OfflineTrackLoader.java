package com.talmera.android.client.offline;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.talmera.androidsdk.SortOrder;

/**
 * Cursor loader whose cursors are all wrapped in RefCountingCursor.
 */
public class OfflineTrackLoader extends CursorLoader {

    /**
     * Creates a loader with the same arguments as the underlying cursor loader.
     */
    public OfflineTrackLoader(Context context, Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Open the cursor for the loader
     * @return the cursor
     */
    public RefCountingCursor openCursor() {
        // Each call wraps a freshly loaded cursor, giving it a reference count of one.
        return new RefCountingCursor(super.loadInBackground());
    }

    /**
     * Both overrides route through openCursor so every result of the loader is the counting
     * wrapper.
     */
    @Override
    public Cursor onLoadInBackground() {
        return openCursor();
    }

    @Override
    public Cursor loadInBackground() {
        return openCursor();
    }

    /**
     * Create a new offline track loader for the application
     * @param ctx
     * @param allStorage whether tracks of every storage type are included
     * @param trackSort sort order, may be null
     * @return the loader
     */
    public static OfflineTrackLoader createOfflineLoader(Context ctx, boolean allStorage, SortOrder trackSort) {
        OfflineQueryParams qparams = new OfflineQueryParams(allStorage, trackSort);
        // No projection is passed, so all columns are returned; the sort SQL from the params goes
        // in as the sort order argument.
        return new OfflineTrackLoader(ctx, qparams.contentUri, null, qparams.selection,
                qparams.selectionArgs, qparams.storageFilter);
    }
}
