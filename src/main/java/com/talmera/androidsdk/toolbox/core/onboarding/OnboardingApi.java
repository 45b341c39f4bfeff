package com.talmera.androidsdk.toolbox.core.onboarding;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.genres.GenreResponse;
import com.talmera.androidsdk.model.onboarding.GenreRatingResponse;
import com.talmera.androidsdk.model.onboarding.MoreArtistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;

/**
 * Onboarding calls. Each method only builds a RequestExecutable; nothing is sent until the caller
 * executes it, and results arrive through the given listener.
 */
public interface OnboardingApi extends Api {
    /**
     * Fetches the genres as a GenreResponse. The request needs no params.
     *
     * @param listener    the listener to send the result
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable fetchGenres(final RetryingRequestListener<GenreResponse> listener);

    /**
     * Sets the genre ratings for each genre.
     *
     * @param params includes the genre ratings
     * @param listener    the listener to listen to the response from the server
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable setGenreRatings(final OnboardingParams params,
            RetryingRequestListener<GenreRatingResponse> listener);


    /**
     * Submits an array of artists to mark as currently followed.
     *
     * @param onboardingParams includes the artist ids
     * @param listener   the listener to listen to the response from the server
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable submitArtists(
            final OnboardingParams onboardingParams,
            final RetryingRequestListener<CodeResponse> listener);

    /**
     * Fetches a list of more artists to list.
     *
     * @param onboardingParams includes rated and onboarded artists
     * @param listener   the listener to send the result
     * @return  RequestExecutable  request to execute
     */
    public RequestExecutable rateArtists(final OnboardingParams onboardingParams,
            final RetryingRequestListener<MoreArtistsResponse> listener);
}
