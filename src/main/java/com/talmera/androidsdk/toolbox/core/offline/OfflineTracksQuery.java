/*
 * Answers a tracks request from the local track queue content provider instead of the network:
 * loadDataFromNetwork calls getResponse, which runs queryAll and wraps the list in a
 * TracksResponse with code "OK" and an info block from buildInfo. queryAll builds the selection
 * from offlineOnly and the sort clause from filter. It then reads either every matching row
 * through readTracks or, when a limit was given, one page through TrackQueueManager.queryTracks. A
 * null list, which readTracks returns for a missing or empty cursor, becomes an OK response with a
 * zero count and no data set.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueUris;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.Track.StorageType;
import com.talmera.androidsdk.model.TracksResponse;

import java.util.ArrayList;
import java.util.List;

public class OfflineTracksQuery extends OfflineListRequest<TracksResponse, Track> {
    private SortOrder filter;
    /**
     * limit and offset stay null with the five-argument constructor; a null limit makes queryAll
     * read all matching rows, and offset is only used when limit is set.
     */
    private Integer limit;
    private Integer offset;
    /**
     * When true, a row needs only the offline storage flag; when false, it must also have a MUSIC
     * or BOTH storage type.
     */
    private boolean offlineOnly;

    public OfflineTracksQuery(Class<TracksResponse> response, Class<Track> item, String id, SortOrder filter, boolean offlineOnly) {
        super(response, item, id);
        this.filter = filter;
        this.offlineOnly = offlineOnly;
    }

    public OfflineTracksQuery(Class<TracksResponse> response, Class<Track> item, String id, SortOrder filter, boolean offlineOnly, Integer limit, Integer offset) {
        super(response, item, id);
        this.filter = filter;
        this.offlineOnly = offlineOnly;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public TracksResponse loadDataFromNetwork() {
        return getResponse();
    }

    public TracksResponse getResponse() {
        List<Track> tracks = queryAll();
        TracksResponse response = new TracksResponse();

        if(tracks != null){
            response.setData(tracks);
            // The count comes from countItems rather than from tracks.size(), so with paging it
            // can be larger than the returned page.
            int count = countItems();
            response.setCode("OK");
            response.setInfo(buildInfo(count, 0));
        }else{
            response.setCode("OK");
            response.setInfo(buildInfo(0, 0));
        }

        return response;
    }

    @Override
    protected List<Track> queryAll() {

        List<Track> tracks;
        Application context = ApplicationHolder.getApplication();

        Uri contentUri = TrackQueueUris.trackQueueUri;
        // filter is turned into the SQL ORDER BY text handed to the provider.
        String sortOrder = TrackQueueManager.toSortOrderSql(filter);

        String selection;
        String[] selectionArgs;

        if(offlineOnly){
            selection = "offline_storage_flag = ?";
            // The single placeholder in the selection is bound to "1".
            selectionArgs = new String[] {String.valueOf("1")};
        }else{
            // The three placeholders from storageTypeSelection are bound in order to the three
            // values from storageTypeArgs: flag "1", then MUSIC's ordinal, then BOTH's ordinal.
            selection = storageTypeSelection();
            selectionArgs = storageTypeArgs();
        }



        // Without a limit the whole result is read here; with one, paging is left to
        // TrackQueueManager.queryTracks, which also receives offset, possibly null.
        if(limit == null)
            tracks = readTracks(context, contentUri, selection, selectionArgs, sortOrder);
        else
            tracks = TrackQueueManager.queryTracks(context, contentUri, selection,selectionArgs, sortOrder, limit, offset);


        return tracks;

    }

    /**
     * Maps each cursor row to a Track through TrackQueueManager.cursorToTrack, keeping cursor
     * order. Returns null rather than an empty list when the provider gives no cursor or zero
     * rows, so callers must check for null.
     */
    private List<Track> readTracks(Context context, Uri uri,  String selection, String[] selectionArgs, String sortOrder){
        Cursor c = null;
        List<Track> tracks =null;
        tracks = new ArrayList<Track>();
        ContentResolver cResolver = context.getContentResolver();
        c = cResolver.query(uri, null, selection, selectionArgs, sortOrder);

        if (c != null) {
            // An empty cursor is closed and turned into null, so getResponse reports a zero count.
            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    Track currentTrack = TrackQueueManager.cursorToTrack(c);
                    tracks.add(currentTrack);
                }

                c.close();

            } else {
                c.close();
                tracks = null;
            }
        } else {
            tracks = null;
        }

        return tracks;
    }

    private String[] storageTypeArgs(){
        // Storage types are matched by their ordinals as text, so reordering the Track.StorageType
        // constants changes which rows match.
        String[] selectionArgs = new String[]{String.valueOf("1"),String.valueOf(Track.StorageType.MUSIC.ordinal()), String.valueOf(Track.StorageType.BOTH.ordinal())};
        return selectionArgs;
    }


    /**
     * Builds "offline_storage_flag = ? AND (storage_type = ? OR storage_type = ? )"; the
     * parentheses keep the OR inside the flag test.
     */
    private String storageTypeSelection(){
        StringBuffer sb = new StringBuffer();
        sb.append("offline_storage_flag");
        sb.append(" = ? ");
        sb.append(" AND (");
        sb.append("storage_type");
        sb.append(" = ? ");
        sb.append(" OR ");
        sb.append("storage_type");
        sb.append(" = ? )");

        return sb.toString();


    }
}
