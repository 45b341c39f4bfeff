/*
 * Builds the tracklist content URI by appending the segment "tracklist" to the contract's base
 * URI.
 */
package com.talmera.androidsdk.contentprovider.offline.tracklist;

import android.net.Uri;

public class TracklistUri {
    public static final Uri TRACKLIST_URI = TracklistContract.baseUri.buildUpon().appendPath("tracklist").build();
}
