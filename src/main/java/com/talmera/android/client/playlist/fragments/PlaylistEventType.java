/*
 * Action names for playlist broadcasts, sent as the constant's name; the picker sends UPDATED
 * after adding tracks.
 */
package com.talmera.android.client.playlist.fragments;

/**
 * Local broadcasts about the user's playlists, sent under the constant's name: one was deleted, or
 * one was created or changed.
 */
public enum PlaylistEventType {
    DELETED, UPDATED
}
