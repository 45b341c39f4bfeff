/*
 * Loads offline artists and can filter them to those with artwork or with at least one album, and
 * annotate them with album and track totals. Filtering and totals are built into the query:
 * getSelection adds conditions, and both projections add the correlated subquery columns
 * ALBUM_COUNT and TRACK_COUNT. getSortOrder orders by title while skipping a leading "The ".
 * onItemLoaded copies the counts into each artist, and loadFromNetwork flattens the responses into
 * an ArtistResponse.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.database.Cursor;
import android.util.Log;

import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.InfoElement;
import com.talmera.androidsdk.toolbox.core.models.artist.SingleArtistResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Helps with the problem of getting the album and track familial structure by joining the
 * queue to the relationship table
 */
public class ArtistsLoader extends OfflineListRequest {
    private static final String logTag = ArtistsLoader.class.getSimpleName();

    /**
     * Gates three things together: the two count columns in both projections, the ALBUM_COUNT
     * condition in the selection, and applyTotals reading those columns.
     */
    private final boolean withAlbumCounts;
    private final boolean withArtwork;

    public ArtistsLoader(Class<ArtistResponse> responseType, Class<SingleArtistResponse> itemType,
            final String parentId, final boolean withAlbumCounts, final boolean withArtwork,
            final Integer limit, final Integer offset) {
        super(responseType, itemType, parentId, SortOrder.TITLE, limit, offset);

        this.withAlbumCounts = withAlbumCounts;
        this.withArtwork = withArtwork;
    }

    @Override
    public Object loadDataFromNetwork() {
        return loadFromNetwork();
    }

    public ArtistResponse loadFromNetwork() {
        List<SingleArtistResponse> artistResponses = queryAll();
        ArtistResponse artistsResponse = new ArtistResponse();

        // A null from queryAll gives an OK response with zeroed info. Otherwise the total comes
        // from countItems and the reported offset is 0.
        if(artistResponses != null) {
            List<Artist> artists = extractArtists(artistResponses);
            artistsResponse.setData(artists);
            int total = countItems();
            artistsResponse.setCode("OK");
            artistsResponse.setInfo(buildInfo(total, 0));
        } else {
            artistsResponse.setCode("OK");
            InfoElement infoElement = buildInfo(0, 0);
            artistsResponse.setInfo(infoElement);
        }

        return artistsResponse;
    }

    @Override
    protected String getSelection() {
        StringBuffer buf = new StringBuffer();

        buf.append(super.getSelection());

        if(withArtwork) {
            buf.append(" AND ");
            buf.append("small");
            buf.append(" IS NOT NULL ");
        }

        // ALBUM_COUNT is an alias that getProjection adds under the same flag, so the selection
        // only names it when the projection defines it.
        if(withAlbumCounts) {
            buf.append(" AND ");
            buf.append("ALBUM_COUNT");
            buf.append(" > 0 ");
        }

        Log.d(logTag, "Where clause for Offline Artists is: " + buf.toString());

        return buf.toString();
    }

    @Override
    protected String getSortOrder() {
        // Example: "The Beatles" matches 'The %' and sorts as SUBSTR(title,5), which is "Beatles",
        // because SQL SUBSTR counts from 1 and so skips the four characters of "The ". "Abba"
        // sorts as itself, and NOCASE ignores letter case.
        if(sortOrder == SortOrder.TITLE) {
            StringBuffer buf = new StringBuffer();

            buf.append(" CASE WHEN ");
            buf.append("title");
            buf.append(" LIKE 'The %' THEN SUBSTR(");
            buf.append("title");
            buf.append(",5) ELSE ");
            buf.append("title");
            buf.append(" END ");

            buf.append(" COLLATE NOCASE ASC ");

            return buf.toString();
        }
        return super.getSortOrder();
    }

    @Override
    protected String[] getProjection() {
        // "*" keeps all the queue columns and the two subquery columns are appended to it; without
        // counts, null leaves the projection unset.
        if(withAlbumCounts) {
            return new String[] {
                    "*", getAlbumCountColumn(), getTrackCountColumn()
            };
        }
        return null;
    }

    @Override
    protected String[] getCountProjection() {
        // Carries the same two count columns as getProjection, so the count query exposes
        // ALBUM_COUNT as well.
        if(withAlbumCounts) {
            return new String[] {
                    "count(*) AS count", getAlbumCountColumn(), getTrackCountColumn()
            };
        }
        return super.getCountProjection();
    }

    /**
     * Reads the columns only when withAlbumCounts is set, because only then does the projection
     * contain them; otherwise getColumnIndexOrThrow would throw.
     */
    protected void applyTotals(SingleArtistResponse artist, final Cursor cursor) {
        if(withAlbumCounts) {
            int albumTotal = getAlbumCount(cursor);
            int trackTotal = getTrackCount(cursor);
            artist.getData().setTotalAlbums(albumTotal);
            artist.getData().setTotalTracks(trackTotal);
        }
    }

    @Override
    protected void onItemLoaded(final Object item, final Cursor cursor) {
        // The cast relies on the item type being SingleArtistResponse, which the constructor's
        // signature requires.
        applyTotals((SingleArtistResponse)item, cursor);
    }

    private List<Artist> extractArtists(final List<SingleArtistResponse> responses) {
        List<Artist> artists = new ArrayList<>();
        if (responses != null && responses.size() > 0) {
            for(SingleArtistResponse resp : responses) {
                artists.add(resp.getData());
            }
        }
        return artists;
    }

    /**
     * Builds (SELECT COUNT(1) FROM (SELECT * FROM offline_relationship_db REL WHERE REL.daisy_id =
     * json_queue_db.daisy_id AND substr(REL.related_id, 0, 3) IN ('al') GROUP BY REL.daisy_id,
     * related_id)) AS ALBUM_COUNT. The inner query is tied to the outer artist row, and grouping
     * collapses repeated pairs, so relation rows to al1, al1 and al2 count as 2.
     */
    private String getAlbumCountColumn() {

        StringBuffer buf = new StringBuffer();

        buf.append(getCountSubqueryPrefix());

        buf.append(getAlbumRelationSubquery());

        // getAlbumRelationSubquery stops inside IN (', so the type code and the closing "') " must
        // be appended here.
        buf.append("al");
        buf.append("') ");
        buf.append(getGroupByClause());
        buf.append(")) AS ");
        buf.append("ALBUM_COUNT");
        buf.append(" ");

        Log.d(logTag, "getAlbumTotalColumn(): " + buf.toString());

        return buf.toString();
    }

    /**
     * Same shape as the album column, but it counts the distinct related tracks joined to the
     * track queue that have storage_type 1 or 3.
     */
    private String getTrackCountColumn() {
        StringBuffer buf = new StringBuffer();
        buf.append(getCountSubqueryPrefix());
        buf.append(getTrackRelationSubquery());
        buf.append(getGroupByClause());
        buf.append(")) AS ");
        buf.append("TRACK_COUNT");
        buf.append(" ");

        Log.d(logTag, "getTrackTotalColumn(): " + buf.toString());

        return buf.toString();
    }

    private String getCountSubqueryPrefix() {
        return "(SELECT COUNT(1) FROM ";
    }

    private String getAlbumRelationSubquery() {
        StringBuffer buf = new StringBuffer();

        buf.append("(SELECT * FROM ");
        buf.append("offline_relationship_db");
        buf.append(" REL WHERE REL.");
        buf.append("daisy_id");
        buf.append(" = ");
        buf.append("json_queue_db");
        buf.append(".");
        buf.append("daisy_id");
        buf.append(" AND substr(REL.");
        buf.append("related_id");
        buf.append(", 0, 3) IN ('");

        return buf.toString();
    }

    /**
     * Keeps relations whose daisy_id leading characters match 'ar' and whose related_id leading
     * characters match 'tr'. Unlike getAlbumRelationSubquery, it closes its own IN lists.
     */
    private String getTrackRelationSubquery() {

        StringBuffer buf = new StringBuffer();

        buf.append("(SELECT * FROM ");
        buf.append("offline_relationship_db");
        buf.append(" REL JOIN ");
        buf.append("track_queue_db");
        buf.append(" TRACK ON REL.");
        buf.append("related_id");
        buf.append(" = TRACK.");
        buf.append("daisy_id");
        buf.append(" WHERE REL.");
        buf.append("daisy_id");
        buf.append(" = ");
        buf.append("json_queue_db");
        buf.append(".");
        buf.append("daisy_id");
        buf.append(" AND substr(REL.");
        buf.append("related_id");
        buf.append(", 0, 3) IN ('");
        buf.append("tr");
        buf.append("') ");
        buf.append(" AND substr(REL.");
        buf.append("daisy_id");
        buf.append(", 0, 3) IN ('");
        buf.append("ar");
        buf.append("') ");
        buf.append(" AND TRACK.");
        buf.append("storage_type");
        buf.append(" IN (1, 3) ");

        return buf.toString();
    }

    /**
     * Grouping on the owner and related id pair yields one row per distinct pair, and the outer
     * COUNT(1) counts those rows.
     */
    private String getGroupByClause() {
        StringBuffer buf = new StringBuffer();

        buf.append(" GROUP BY ");
        buf.append("REL.");
        buf.append("daisy_id");
        buf.append(", ");
        buf.append("related_id");

        return buf.toString();
    }

    private int getTrackCount(final Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndexOrThrow("TRACK_COUNT"));
    }

    private int getAlbumCount(final Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndexOrThrow("ALBUM_COUNT"));
    }
}
