/*
 * Turns an incoming deep-link Uri into navigation extras for the main screen. The constructor
 * registers path patterns in a UriMatcher, each mapped to an integer code. populateBundle matches
 * the Uri and writes a page type plus an id, or sentence values, into the caller's Bundle. Because
 * the authority is registered as "*", only the path and the query decide the match. A Uri that
 * matches no pattern leaves the Bundle unchanged.
 */
package com.talmera.android.client.navigation;

import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.DaisyTypeWithId;

import java.util.List;

public class DeepLinkParser {

    private static final String logTag = DeepLinkParser.class.getCanonicalName();

    /**
     * Built once per parser. The codes added in the constructor are the case labels in
     * populateBundle, so the two must be changed together.
     */
    UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public DeepLinkParser() {
        // A null path matches a Uri with no path segments, which populateBundle treats as the home
        // screen.
        uriMatcher.addURI("*", null, 0);

        uriMatcher.addURI("*", "albums/*", 10);
        uriMatcher.addURI("*", "albums/*/tracks/*", 20);

        uriMatcher.addURI("*", "playlists/*", 30);

        uriMatcher.addURI("*", "artists/*", 40);

        uriMatcher.addURI("*", "sentence", 70);
        // Two patterns share code 90, so a bare "sentences" path and
        // users/<id>/recs/the_sentence_options both read their values from query parameters.
        uriMatcher.addURI("*", "sentences", 90);
        uriMatcher.addURI("*", "sentence/*/*/*/*", 80);
        uriMatcher.addURI("*", "users/*/recs/the_sentence_options", 90);

        uriMatcher.addURI("*", "users/*", 50);

        uriMatcher.addURI("*", "genres/*", 60);
    }

    /**
     * Adds entries to the given Bundle without clearing it, so keys the matched case does not
     * touch are kept.
     */
    public void populateBundle(Uri uri, Bundle bundle) {
        Log.d(logTag, "Parsing URI to populate bundle from: " + uri);

        List<String> pathSegments = uri.getPathSegments();

        switch (uriMatcher.match(uri)) {
            case 0: //match for the root
                // Only the presence of show_notifications is checked; its value is never read, so
                // any value turns the flag on.
                String show = uri.getQueryParameter("show_notifications");
                if (show != null) {
                    bundle.putBoolean(MainBeatsActivity.SHOW_NOTIFICATIONS_EXTRA, true);
                }
                Log.d(logTag, "URI matched: home");
                break;
            case 10: // albumId
                Log.d(logTag, "URI matched: albume");
                bundle.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.ALBUM.toString());
                bundle.putString(ExtraKey.PAGE_ID.toString(), uri.getLastPathSegment());
                break;
            case 20: //album/trackId
                Log.d(logTag, "URI matched: albume track");
                bundle.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.TRACK.toString());
                // For albums/A1/tracks/T9 the segments are [albums, A1, tracks, T9], so the page
                // id is A1 and the track id is T9.
                bundle.putString(ExtraKey.PAGE_ID.toString(), pathSegments.get(1));
                bundle.putString(ExtraKey.TRACK_ID.toString(), pathSegments.get(3));
                break;
            case 30: //playlistId
                Log.d(logTag, "URI matched: playlist");
                bundle.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.PLAYLIST.toString());
                bundle.putString(ExtraKey.PAGE_ID.toString(), uri.getLastPathSegment());
                break;
            case 40: //artistId
                Log.d(logTag, "URI matched: artist");
                bundle.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.ARTIST.toString());
                bundle.putString(ExtraKey.PAGE_ID.toString(), uri.getLastPathSegment());
                break;
            case 50: //userId
                Log.d(logTag, "URI matched: user");
                bundle.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.USER.toString());
                bundle.putString(ExtraKey.PAGE_ID.toString(), uri.getLastPathSegment());
                break;
            case 60: //genre
                Log.d(logTag, "URI matched: genre");
                bundle.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.GENRE.toString());
                bundle.putString(ExtraKey.PAGE_ID.toString(), uri.getLastPathSegment());
                break;
            case 70: //sentence
                // do not break and pass processing to next case, the difference is the url format
            case 80: //sentence
                Log.d(logTag, "URI matched: sentence share");
                // For sentence/x/y/z/w, segments 1 to 4 give [x, y, z, w]. A bare "sentence" Uri
                // (code 70) has only one segment, fails this check and falls through to the
                // query-parameter case below.
                if (uri.getPathSegments().size() >= 5) {
                    bundle.putStringArray("sentence_values", uri.getPathSegments().subList(1, 5).toArray(new String[4]));
                    bundle.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.SENTENCE.toString());
                    break;
                }
                // without the path values, fall back to the query parameters
            case 90:
                Log.d(logTag, "URI matched: sentence share");
                // Any absent query parameter leaves a null entry at its position in the array.
                bundle.putStringArray("sentence_values", new String[]{
                        uri.getQueryParameter("place"),
                        uri.getQueryParameter("activity"),
                        uri.getQueryParameter("people"),
                        uri.getQueryParameter("genre")
                });
                bundle.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.SENTENCE.toString());
                break;

            default:
                Log.d(logTag, "No match for URI " + uri);
                break;
        }
    }
}
