package com.talmera.androidsdk.toolbox.core.discovery;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.RecommendationsResponse;
import com.talmera.androidsdk.model.SentenceConfigSingleResponse;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.JustForYouParams;

/**
 * "Just For You" aka Sentence Api.
 * @see Api
 */
public interface DiscoveryApi extends Api
{

    /**
     * Invoke the "just for you" endpoint
     *
     * @param params a JustForYouParams
     * @param listener a RetryingRequestListener that will receive a RecommendationsResponse.
     * @return the operation to be executed.
     */
    public RequestExecutable getJustForYou(JustForYouParams params, RetryingRequestListener<RecommendationsResponse> listener);

    /**
     * Invoke the "get options for a sentence" endpoint
     *
     * @param params a JustForYouParams
     * @param listener a RetryingRequestListener that will receive a SentenceConfigSingleResponse.
     * @return the operation to be executed.
     */
    public RequestExecutable getSentenceOptions(JustForYouParams params, RetryingRequestListener<SentenceConfigSingleResponse> listener);

    /**
     * Invoke the "get for a specific sentence" endpoint
     *
     * @param params a JustForYouParams
     * @param listener a RetryingRequestListener that will receive a TracksResponse.
     * @return the operation to be executed.
     */
    public RequestExecutable getTheSentence(JustForYouParams params, RetryingRequestListener<TracksResponse> listener);


}
