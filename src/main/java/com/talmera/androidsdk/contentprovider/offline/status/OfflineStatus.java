/*
 * Holds one row of the offline status table as read from a cursor.
 */
package com.talmera.androidsdk.contentprovider.offline.status;

public class OfflineStatus {

    public int totalTracks;

    public int tracksOffline;

    public int isOffline;

    public int isTotalKnown;

    public String daisyId;
}
