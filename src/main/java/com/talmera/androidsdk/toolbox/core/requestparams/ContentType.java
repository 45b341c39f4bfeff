/*
 * Maps content kinds to the text sent in requests; toString yields that text, for example PLAYLIST
 * gives "playlists", and equalsName compares it exactly, returning false for null.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;

public enum ContentType implements EnumWithString {
    ARTIST("artist"),
    ALBUM("album"),
    TRACKS("tracks"),
    PLAYLIST("playlists"),
    USERS("users"),
    GENRES("genres");

    private final String value;

    private ContentType(String value) {
        this.value = value;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : value.equals(otherName);
    }

    public String toString() {
        return this.value;
    }
}
