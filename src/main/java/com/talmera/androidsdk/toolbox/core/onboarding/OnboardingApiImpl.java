/*
 * Builds onboarding requests without sending them. Each method puts a response class, an ApiRoute,
 * the shared registry and an optional body into an ApiRequest. It then wraps that with the
 * caller's listener in a SpiceRequest and returns it inside a RequestExecutable for the caller to
 * run. The registry given at construction is the only state, and every request this object builds
 * shares it.
 */
package com.talmera.androidsdk.toolbox.core.onboarding;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.genres.GenreResponse;
import com.talmera.androidsdk.model.onboarding.GenreRatingResponse;
import com.talmera.androidsdk.model.onboarding.MoreArtistsResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.requestparams.OnboardingParams;

public class OnboardingApiImpl implements OnboardingApi {
    /**
     * Passed unchanged to every ApiRequest this object builds.
     */
    private final ApiRegistry client;

    public OnboardingApiImpl(final ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable fetchGenres(final RetryingRequestListener<GenreResponse> listener) {
        // No params object exists for this call, so the body argument is null rather than a built
        // request.
        final ApiRequest<GenreResponse> request =
                new ApiRequest<GenreResponse>(GenreResponse.class,
                        ApiRoute.OnboardingFetchGenres, client, null);
        final SpiceRequest<GenreResponse> spiceRequest =
                new SpiceRequest<GenreResponse>(request, listener);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable setGenreRatings(final OnboardingParams params,
            final RetryingRequestListener<GenreRatingResponse> listener) {
        // Because params.buildRequest() is called here, a null params throws a
        // NullPointerException before any request is created.
        final ApiRequest<GenreRatingResponse> request =
                new ApiRequest<GenreRatingResponse>(GenreRatingResponse.class,
                        ApiRoute.OnboardingSetGenres, client, params.buildRequest());
        // Replaces ApiRequest's default retry policy with NoRetryPolicy. fetchGenres and
        // rateArtists leave the default in place.
        request.setRetryPolicy(new NoRetryPolicy());
        final SpiceRequest<GenreRatingResponse> spiceRequest =
                new SpiceRequest<GenreRatingResponse>(request, listener);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable submitArtists(final OnboardingParams params,
            final RetryingRequestListener<CodeResponse> listener) {
        final ApiRequest<CodeResponse> request =
                new ApiRequest<CodeResponse>(CodeResponse.class,
                        ApiRoute.OnboardingSubmitArtists, client, params.buildRequest());
        // Uses the same retry override as setGenreRatings, so submitting artists does not use the
        // default policy.
        request.setRetryPolicy(new NoRetryPolicy());
        final SpiceRequest<CodeResponse> spiceRequest =
                new SpiceRequest<CodeResponse>(request, listener);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable rateArtists(final OnboardingParams params,
            final RetryingRequestListener<MoreArtistsResponse> listener) {
        // Unlike the two submitting calls, this keeps the default retry policy, even though it
        // also sends a body built from params.
        final ApiRequest<MoreArtistsResponse> request =
                new ApiRequest<MoreArtistsResponse>(MoreArtistsResponse.class,
                        ApiRoute.OnboardingRateArtists, client, params.buildRequest());
        final SpiceRequest<MoreArtistsResponse> spiceRequest =
                new SpiceRequest<MoreArtistsResponse>(request, listener);

        return new RequestExecutable(spiceRequest);
    }

}
