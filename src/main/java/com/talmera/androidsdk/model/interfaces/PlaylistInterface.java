/*
 * Playlist-specific accessors added to the shared catalogue item contract.
 */
package com.talmera.androidsdk.model.interfaces;

public interface PlaylistInterface extends SharedInterface {
    public String getName();
    public String getUserDisplayName();
}
