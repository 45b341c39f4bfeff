/*
 * Handles a single-genre lookup for GenreFragment in one of two modes. In the default mode, used
 * by loadGenreFromApi, a returned genre is stored, the header is refreshed, a fresh GenreData is
 * built, success is reported and the four section requests start. A missing genre or a failure
 * reports false with true as the second argument. In follower-updating mode, used by setupAdapter,
 * the genre and header are refreshed and the genre is swapped into the existing genreData, while
 * failures report nothing to the fragment.
 */
package com.talmera.android.client.genre.detail2;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.model.genres.SingleGenreResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class GenreLookupListener extends RetryingRequestListener<SingleGenreResponse> {

    final GenreFragment fragment;
    /**
     * False unless the two-argument constructor sets it.
     */
    private boolean updatingFollowers;

    @Override
    public void onRequestSuccess(SingleGenreResponse response) {

        handleGenreResponse(response);

    }

    public GenreLookupListener(GenreFragment fragment) {
        this.fragment = fragment;
    }

    public GenreLookupListener(GenreFragment fragment, boolean updatingFollowers) {
        this.fragment = fragment;
        this.updatingFollowers = updatingFollowers;
    }

    public void handleGenreResponse(SingleGenreResponse response) {

        AppLog.log(false, GenreFragment.TAG, "GenreLookupRequestListener - onRequestSuccess");

        if (response != null) {

            Genre genreData = response.getData();

            if (genreData != null) {

                fragment.genre = genreData;
                // Runs in both modes, so names and follow counts show the newly fetched genre.
                fragment.postHeaderResize();

                if (!updatingFollowers) {
                    // createGenreData has to come before loadGenreSections, because it replaces
                    // genreData, which the section listeners write into.
                    fragment.createGenreData(genreData);
                    // Reports the lookup itself, and loadGenreSections then resets the counters to
                    // four pending section calls.
                    fragment.checkIfDataIsComplete(true, false);
                    fragment.loadGenreSections(genreData.getId());
                } else {
                    // Keeps the existing section responses and replaces only the genre inside
                    // genreData.
                    fragment.genreData.setGenre(genreData);
                }
                return;
            }
        }

        // Reached when the response or its data is null.
        if (!updatingFollowers) {
            fragment.checkIfDataIsComplete(false, true);
        }

    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);

        if (!updatingFollowers) {
            fragment.checkIfDataIsComplete(false, true);
        }

    }


}
