/*
 * Holds the content authority read from a string resource, the base content URI built from it, and
 * a UriMatcher that maps each provider path to an integer code.
 */
package com.talmera.androidsdk.contentprovider.offline.uris;

import android.content.UriMatcher;
import android.net.Uri;

import com.talmera.androidsdk.ResourceIds;
import com.talmera.androidsdk.a.ApplicationHolder;

public class OfflineUris {

	public static final String authority = ApplicationHolder.getApplication().getString( ResourceIds.content_authority );
	public static final UriMatcher uriMatcher = createUriMatcher();
	public static final Uri baseUri = Uri.parse( "content://" + authority );
	
	private static UriMatcher createUriMatcher() {
		final UriMatcher matcher = new UriMatcher( UriMatcher.NO_MATCH );

		matcher.addURI( authority, "track_queue", 101 );
		matcher.addURI( authority, "track_queue/*", 201 );
		matcher.addURI( authority, "offline_status", 9834 );
		matcher.addURI( authority, "offline_relationship_queue", 897291 );
		matcher.addURI( authority, "json_queue", 4756 );
		matcher.addURI( authority, "tracklist", 34659 );

		return matcher;
	}
}
