/*
 * Loads the offline items related to a parent id and wraps each one as a MultiType.
 * queryMultiTypes asks OfflineStorage for the ids of the given type code that are related to
 * parentId. It runs one content-resolver query per id, and readCursor turns each row into a
 * MultiType: track rows are read from the track queue, and album or playlist rows are parsed from
 * their stored JSON. Subclasses call queryMultiTypes from their load method and use buildInfo to
 * describe the result.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUris;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueUris;
import com.talmera.androidsdk.model.DaisyBase;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.InfoElement;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.RefsMetadata;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Common functionality for the TrackMultiTypeLoader and the MultiTypeQueryLoader
 */
public abstract class AbstractMultiTypeLoader<T> extends com.octo.android.robospice.request.SpiceRequest<T> {
    private final Context context;
    /**
     * Type code: "tr" selects the track queue and its sort column, "al" parses albums, and any
     * other value goes to the playlist branch of readCursor.
     */
    private final String type;
    protected final String parentId;

    public AbstractMultiTypeLoader(final Class<T> responseType, final Context context,
            final String parentId, final String type) {
        super(responseType);
        this.context = context;
        this.parentId = parentId;
        this.type = type;
    }

    /**
     * Returns a new list, which is empty when no ids are related. The order across ids follows the
     * set's iteration order, because getSortOrder only orders the rows within a single id's query.
     */
    public List<MultiType> queryMultiTypes() {
        Uri contentUri = getContentUri();

        String selection = getSelection();
        Set<String> ids = getIds();
        List<MultiType> multiTypes = new ArrayList<MultiType>();

        String[] selectionArgs;
        for (String daisyId : ids) {
            // Each query binds exactly one argument, so any getSelection override must keep
            // exactly one placeholder.
            selectionArgs = new String[] { daisyId };

            Cursor cursor = context.getContentResolver().query(contentUri, null, selection,
                    selectionArgs, getSortOrder());

            readCursor(cursor, multiTypes, contentUri);

            // Closed inside the loop, so at most one cursor is open at a time however many ids
            // there are.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return multiTypes;
    }

    private Uri getContentUri() {
        return (type.equals("tr") ? TrackQueueUris.trackQueueUri
                : OfflineQueueUris.queueUri);
    }

    private String getSortOrder() {
        return (type.equals("tr") ? "track_date_added DESC" : "date_added DESC");
    }

    private void readCursor(final Cursor cursor, final List<MultiType> multiTypes,
            final Uri contentUri) {
        while (cursor.moveToNext()) {
            // Branches on the URI, not on the type code; the two agree because getContentUri maps
            // "tr" to the track queue URI.
            if (contentUri.equals(TrackQueueUris.trackQueueUri)) {
                Track track = parseTrack(cursor);
                Track.StorageType storageType = track.getStorageType();
                // Only add tracks with storage type music or both
                if (storageType == Track.StorageType.MUSIC
                        || storageType == Track.StorageType.BOTH) {
                    MultiType multiType = new MultiType(track);
                    multiType.setId(track.getId());
                    multiType.setType(DaisyTypeWithId.TRACK);
                    multiTypes.add(multiType);
                }
            } else {
                MultiType multiType;
                // Non-track rows keep the whole response as JSON in json_blob, and
                // getColumnIndexOrThrow throws if that column is absent.
                String jsonBlob = cursor.getString(cursor.getColumnIndexOrThrow("json_blob"));
                Gson gson = new Gson();

                if (type.equals("al")) {
                    multiType = parseAlbum(jsonBlob, gson);
                } else {
                    // Every type code other than "al" is parsed as a playlist response.
                    SinglePlaylistResponse playlistResponse = gson.fromJson(jsonBlob,
                            SinglePlaylistResponse.class);
                    multiType = new MultiType(playlistResponse.getData());
                    multiType.setId(playlistResponse.getData().getId());
                    multiType.setType(DaisyTypeWithId.PLAYLIST);
                }
                multiTypes.add(multiType);
            }
        }
    }

    private MultiType parseAlbum(String jsonBlob, Gson gson) {
        MultiType multiType;
        SingleAlbumResponse albumResponse = gson.fromJson(jsonBlob, SingleAlbumResponse.class);
        // The track count carried in the stored JSON is overwritten with the number of relations
        // OfflineStorage records for this album id.
        int trackCount = OfflineStorage.countRelated(albumResponse.getData().getId());
        albumResponse.getData().setMyMusicTrackCount(trackCount);
        multiType = new MultiType(albumResponse.getData());
        multiType.setId(albumResponse.getData().getId());
        multiType.setType(DaisyTypeWithId.ALBUM);
        return multiType;
    }

    private Track parseTrack(Cursor cursor) {
        // The album reference is rebuilt from the row's album id, so a track read from the queue
        // points to its album through a ref of type ALBUM.
        Track track = TrackQueueManager.cursorToTrack(cursor);
        String albumId = track.getAlbumId();
        RefsMetadata refsMetadata = new RefsMetadata();
        RefsMetaDataDetails refsMetaDataDetails = new RefsMetaDataDetails();
        refsMetaDataDetails.setId(albumId);
        refsMetaDataDetails.setRefType(DaisyBase.DaisyBaseType.ALBUM);
        refsMetadata.setAlbum(refsMetaDataDetails);
        track.setRef(refsMetadata);
        return track;
    }

    /**
     * Overridable; the default matches daisy_id against the single id that queryMultiTypes binds.
     */
    protected String getSelection() {
        return "daisy_id = ?";
    }

    /**
     * Count and total both get the same value, which fits a response holding the whole result; for
     * example, buildInfo(12, 0) gives count 12, total 12 and offset 0.
     */
    protected InfoElement buildInfo(final int total, final int offset) {
        InfoElement infoElement = new InfoElement();
        infoElement.setCount(total);
        infoElement.setTotal(total);
        infoElement.setOffset(offset);

        return infoElement;
    }

    /**
     * Because this is a set, duplicate ids collapse, so each related id is queried once.
     */
    private final Set<String> getIds() {
        return OfflineStorage.getRelatedIdsWhere(parentId, type);
    }
}
