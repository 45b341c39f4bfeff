package com.talmera.androidsdk.toolbox.core.requests;

/**
 * This allows you to filter which playlists are fetched
 * Define subscribed, user created, or all playlists
 *
 */

public enum PlaylistFilter {
    /**
     * Gets subscribed playlists
     */
    SUBSCRIBED,

    /**
     * Gets playlists that are created by user
     */
    USER_CREATED,

    /**
     * Gets all playlists
     */
    ALL
}
