/*
 * Album list page for the "LP" format, sized by the artist's LP total.
 */
package com.talmera.android.client.profile.discography2;

import com.talmera.androidsdk.model.Album;

/**
 * Fragment for LPs.
 *
 */
public class LpFragment extends DiscographyListFragment<Album> {

    @Override
    protected String getFormatName() {
        return "LP";
    }

    @Override
    protected int getTotalCount() {
        return getArtist().getTotalLPs();
    }

}
