package com.talmera.android.client.genre.adapters;

/**
 * Contains the different tabs on the genre page's "discover"-section.
 */
public enum GenreTab
{
    /**
     * Order here doesn't set the tab order, which comes from the order of checks in
     * GenrePagerAdapter.
     */
    PLAYLISTS, NEW_RELEASES, FEATURED,  EDITORS_PICKS;
}
