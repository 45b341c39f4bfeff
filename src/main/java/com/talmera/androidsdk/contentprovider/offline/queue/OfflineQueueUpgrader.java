/*
 * Upgrades an existing json_queue_db table and backfills its derived fields. migrate adds the
 * date_added, popularity, title and owner columns, each in its own statement, and reports true
 * whatever happens. refreshAll, when called, reads every row with readAll, fills the fields from
 * the row's stored JSON in populateResponse, and writes all values back to the row with the same
 * daisy_id.
 */
package com.talmera.androidsdk.contentprovider.offline.queue;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.OfflineResponse;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.toolbox.core.http.OfflineRequest;
import com.talmera.androidsdk.toolbox.core.models.artist.SingleArtistResponse;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.google.gson.Gson;

import java.util.List;

public class OfflineQueueUpgrader extends OfflineQueueTable {
    private static final String logTag2 = OfflineQueueUpgrader.class.getSimpleName();

    public OfflineQueueUpgrader(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public boolean migrate() {
        try {
            addMissingColumns();



        } catch (SQLException exc) {
            Log.w(logTag2, Log.getStackTraceString(exc));
        }
        // True is returned even when column additions failed, since each failure inside
        // addMissingColumns is only logged.
        return true;
    }

    // Each column is added on its own, so one failing statement does not skip the others.
    private void addMissingColumns() {

        try {
            // date_added and popularity get DEFAULT 0 here, unlike in the create statement, so
            // rows that existed before the upgrade read 0 instead of NULL.
            database.execSQL(addColumn("date_added", " INTEGER DEFAULT 0"));
        } catch (SQLException exc) {
            Log.e(logTag2, "SQL Exception adding dateadded " + exc.toString());
        }

        try {
            database.execSQL(addColumn("popularity", " INTEGER DEFAULT 0"));
        } catch (SQLException exc) {
            Log.e(logTag2, "SQL Exception adding POPULARITY " + exc.toString());
        }
        try {
            database.execSQL(addColumn("title", " TEXT "));
        } catch (SQLException exc) {
            Log.e(logTag2, "SQL Exception adding TITLE " + exc.toString());
        }
        try {
            database.execSQL(addColumn("owner", " INTEGER DEFAULT 0 "));
        } catch (SQLException exc) {
            Log.e(logTag2, "SQL Exception adding OWNER " + exc.toString());
        }
    }

    public void refreshAll() {
        List<OfflineResponse> responses = readAll();
        if (responses != null) {
            for (OfflineResponse response : responses) {
                populateResponse(response);
                // daisy_id is unique in the schema, so matching on it updates at most one row and
                // the logged count is 0 or 1.
                String[] selectionArgs = { response.getDaisyId() };
                // toContentValues writes every column, so json_blob and daisy_id are rewritten
                // with the values just read, alongside the refreshed fields.
                int updated = database.update(getTableName(), OfflineResponseDao.toContentValues(response), "daisy_id = ?", selectionArgs);
                Log.d(logTag2, "\t updated: " +updated);
            }
        } else {

            Log.d(logTag2, "\t Empty response.");
        }

    }

    protected void populateResponse(OfflineResponse response) {
        Log.i(logTag2, "populateResponse");

        String daisyId = response.getDaisyId();
        String json = response.getJson();
        Gson gson = new Gson();

        // The type is guessed from the daisyId string alone; any type not listed falls to default
        // and leaves the response unchanged.
        switch (DaisyTypeWithId.naivelyGetTypeFromId(daisyId)) {
            case ALBUM:
            case MY_MUSIC_ALBUM:
                SingleAlbumResponse singleAlbumResponse = gson.fromJson(json, SingleAlbumResponse.class);
                response.setDateAdded( singleAlbumResponse.getData().getAddedAt());
                response.setTitle(singleAlbumResponse.getData().getTitle());
                response.setPopularity(singleAlbumResponse.getData().getPopularity());
                break;
            // Playlists differ from the other kinds: popularity is the subscriber total, and only
            // this branch sets owner, which OfflineRequest.ownerTypeFor derives from the author
            // id.
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST:
                SinglePlaylistResponse singlePlaylistResponse = gson.fromJson(json, SinglePlaylistResponse.class);
                response.setDateAdded( singlePlaylistResponse.getData().getAddedAt());
                response.setTitle(singlePlaylistResponse.getData().getTitle());
                response.setPopularity(singlePlaylistResponse.getData().getTotalSubscribers());
                response.setOwner ( OfflineRequest.ownerTypeFor(singlePlaylistResponse.getData().getAuthorId()));
                break;
            case ARTIST:
                SingleArtistResponse singleArtistResponse = gson.fromJson(json, SingleArtistResponse.class);
                response.setDateAdded( singleArtistResponse.getData().getAddedAt());
                // Artists carry a name rather than a title, so the name fills the title column.
                response.setTitle(singleArtistResponse.getData().getName());
                response.setPopularity(singleArtistResponse.getData().getPopularity());
                break;
            default:
                break;
        }
    }
}
