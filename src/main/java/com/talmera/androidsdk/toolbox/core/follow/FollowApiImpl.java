/*
 * Builds follow-related requests. Each method turns TargetRequestParams into parameters and pairs
 * them with one ApiRoute and one response type in an ApiRequest. It then wraps that request with
 * the listener in a SpiceRequest inside the RequestExecutable it returns. The same registry goes
 * to every request.
 */
package com.talmera.androidsdk.toolbox.core.follow;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.follow.FollowResponse;
import com.talmera.androidsdk.model.follow.SingleFollowResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetRequestParams;

public class FollowApiImpl implements FollowApi {

    /**
     * Registry handed to each ApiRequest; it is set once in the constructor and shared across all
     * calls.
     */
    private final ApiRegistry client;

    public FollowApiImpl(final ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable follow(final TargetRequestParams requestParams,RetryingRequestListener<CodeResponse> requestListener)
    {

        // buildParams runs here, once per call, while the request is being built.
        final ApiRequest<CodeResponse> request =
                new ApiRequest<>(CodeResponse.class, ApiRoute.FollowsFollow, client, requestParams.buildParams());
        // Retries are disabled here, as they are in getFollowStatus; the other three methods keep
        // whatever retry policy ApiRequest sets by default.
        request.setRetryPolicy(new NoRetryPolicy());
        return new RequestExecutable(new SpiceRequest<CodeResponse>(request, requestListener));
    }

    @Override
    public RequestExecutable unfollow(final TargetRequestParams requestParams,RetryingRequestListener<CodeResponse> requestListener)
    {

        // Same shape as follow but on FollowsUnfollow, with no NoRetryPolicy applied.
        final ApiRequest<CodeResponse> request =
                new ApiRequest<>(CodeResponse.class, ApiRoute.FollowsUnfollow, client, requestParams.buildParams());
        return new RequestExecutable(new SpiceRequest<CodeResponse>(request, requestListener));
    }

    @Override
    public RequestExecutable getFollowing(final TargetRequestParams requestParams, RetryingRequestListener<FollowResponse> requestListener)
    {
        // Following and followers share FollowResponse as result type and differ only in route:
        // FollowsFollowing here, FollowsFollowedBy in getFollowers.
        final ApiRequest<FollowResponse> request =
                new ApiRequest<>(FollowResponse.class, ApiRoute.FollowsFollowing, client, requestParams.buildParams());
        return new RequestExecutable(new SpiceRequest<FollowResponse>(request,requestListener));
    }

    @Override
    public RequestExecutable getFollowers(final TargetRequestParams requestParams, RetryingRequestListener<FollowResponse> requestListener)
    {
        final ApiRequest<FollowResponse> request =
                new ApiRequest<>(FollowResponse.class, ApiRoute.FollowsFollowedBy, client, requestParams.buildParams());
        return new RequestExecutable(new SpiceRequest<FollowResponse>(request,requestListener));
    }

    @Override
    public RequestExecutable getFollowStatus(final TargetRequestParams requestParams,RetryingRequestListener<SingleFollowResponse> requestListener)
    {
        // Status comes back as SingleFollowResponse; as in follow, this request has retries
        // disabled.
        final ApiRequest<SingleFollowResponse> request =
                new ApiRequest<>(SingleFollowResponse.class, ApiRoute.FollowsFollowStatus, client,requestParams.buildParams());
        request.setRetryPolicy(new NoRetryPolicy());
        return new RequestExecutable(new SpiceRequest<SingleFollowResponse>(request,requestListener));
    }
}
