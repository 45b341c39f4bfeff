/*
 * Lists sort keys as the order_by text sent in requests, a field name with an optional " asc" or "
 * desc" suffix; for example, DURATION_DESC gives "duration desc". toString returns that text, and
 * equalsName compares it exactly and returns false for null.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;

public enum SortOrder implements EnumWithString {
    NAME_ASC("name asc"),
    NAME("name"),
    NAME_DESC("name desc"),
    CREATED_AT_ASC("created_at asc"),
    CRAETED_AT("created_at"),
    CREATED_AT_DESC("created_at desc"),
    UPDATED_AT_ASC("updated_at asc"),
    UPDATED_AT("updated_at"),
    UPDATED_AT_DESC("updated_at desc"),
    DURATION_ASC("duration asc"),
    DURATION("duration"),
    DURATION_DESC("duration desc"),
    TOTAL_TRACKS_ASC("total_tracks asc"),
    TOTAL_TRACKS("total_tracks"),
    TOTAL_TRACKS_DESC("total_tracks desc");

    private final String value;

    private SortOrder(String value) {
        this.value = value;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : value.equals(otherName);
    }

    public String toString() {
        return this.value;
    }
}
