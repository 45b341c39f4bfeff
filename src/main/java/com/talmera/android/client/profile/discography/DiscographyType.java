package com.talmera.android.client.profile.discography;

/*
 * The types of lists present in the discography view.
 */
public enum DiscographyType {
    /**
     * The order here does not decide the tab order, which the pager adapter sets.
     */
    ALBUMS,
    COMPILATIONS,
    EPS,
    SINGLES,
    SONGS
}
