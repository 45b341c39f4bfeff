/*
 * Receives a single genre fetched by FollowListAdapter.fetchGenre and opens its detail screen
 * through openGenre; a response without data opens nothing.
 */
package com.talmera.android.client.follow;

import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.model.genres.SingleGenreResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class GenreRequestCallback extends RetryingRequestListener<SingleGenreResponse> {
    final FollowListAdapter adapter;

    GenreRequestCallback(FollowListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRequestSuccess(SingleGenreResponse result) {
        handleResponse(result);
    }

    public void handleResponse(SingleGenreResponse response) {
        Genre genre = response.getData();
        if (genre != null) {
            adapter.openGenre(genre);
        }
    }
}
