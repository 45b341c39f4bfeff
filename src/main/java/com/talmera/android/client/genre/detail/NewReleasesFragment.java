/*
 * New-releases tab: it seeds its list with the albums held in the parent's GenreData and takes its
 * total from the albums response. Later pages come from the genre new-releases request and go to
 * the shared callback.
 */
package com.talmera.android.client.genre.detail;

import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;

import java.util.ArrayList;
import java.util.List;

public class NewReleasesFragment extends GenreListFragment {

    @Override
    protected List<MultiType> getItems() {
        return new ArrayList<>(((DiscographyFragment) getParentFragment()).getGenreData().getAlbums());
    }

    @Override
    protected MultitypeResponse getResponse() {
        return ((DiscographyFragment) getParentFragment()).getGenreData().getAlbumsResponse();
    }

    @Override
    protected void loadItems(String genreId, int limit, int offset) {
        // The cache key is the route joined to the genre id, passed with the limit and offset to
        // Utils.buildKeyWithIndex.
        requestManager.getGenreNewReleases(buildRequest(genreId, limit, offset), requestCallback,
                Utils.buildKeyWithIndex(ApiRoute.GenreNewReleases + genreId, limit, offset)).execute(lifecycleHelper);
    }
}
