/*
 * List page for the "Single" format, sized by the artist's singles total.
 */
package com.talmera.android.client.profile.discography2;

/**
 * Fragment for Singles
 *
 */
public class SingleFragment extends DiscographyListFragment {

    @Override
    protected String getFormatName() {
        return "Single";
    }

    @Override
    protected int getTotalCount() {
        return getArtist().getTotalSingles();
    }

}
