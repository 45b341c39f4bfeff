/*
 * Featured tab: it seeds its list with the artists in the parent's GenreData and takes its total
 * from their response. Later pages come from the genre featured request and go to the shared
 * callback.
 */
package com.talmera.android.client.genre.detail;

import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFragment extends GenreListFragment {

    @Override
    protected List<MultiType> getItems() {
        return new ArrayList<>(((DiscographyFragment) getParentFragment()).getGenreData().getArtists());
    }

    @Override
    protected MultitypeResponse getResponse() {
        return ((DiscographyFragment) getParentFragment()).getGenreData().getArtistsResponse();
    }

    @Override
    protected void loadItems(String genreId, int limit, int offset) {
        // Unlike the editors-pick tab, the cache key comes from Utils.buildKeyWithIndex, given the
        // route joined to the genre id along with the limit and offset.
        requestManager.getGenreFeatured(buildRequest(genreId, limit, offset), requestCallback,
                Utils.buildKeyWithIndex(ApiRoute.GenreFeatured + genreId, limit, offset)).execute(lifecycleHelper);
    }
}
