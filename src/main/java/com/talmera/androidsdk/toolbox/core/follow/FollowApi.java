package com.talmera.androidsdk.toolbox.core.follow;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.follow.FollowResponse;
import com.talmera.androidsdk.model.follow.SingleFollowResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetRequestParams;

/**
 * Follow operations on a target. Every method returns an unexecuted request whose result reaches
 * the given listener.
 */
public interface FollowApi extends Api {

    /**
     * follow a target.
     * @param targetRequestParams -- TargetRequestParams
     * @param requestListener -- RetryingRequestListener<CodeResponse>
     * @return the abstract request that you must execute to listen for the response
     */
    RequestExecutable follow(TargetRequestParams targetRequestParams, RetryingRequestListener<CodeResponse> requestListener);

    /**
     * unfollow a target.
     * @param targetRequestParams -- TargetRequestParams
     * @param requestListener -- RetryingRequestListener<CodeResponse>
     * @return the abstract request that you must execute to listen for the response
     */
    RequestExecutable unfollow(TargetRequestParams targetRequestParams, RetryingRequestListener<CodeResponse> requestListener);

    /**
     * get following list for a target.
     * @param targetRequestParams -- TargetRequestParams
     * @param requestListener -- RetryingRequestListener<FollowResponse>
     * @return the abstract request that you must execute to listen for the response
     */
    RequestExecutable getFollowing(TargetRequestParams targetRequestParams, RetryingRequestListener<FollowResponse> requestListener);

    /**
     * get followers list for a target.
     * @param targetRequestParams -- TargetRequestParams
     * @param requestListener -- RetryingRequestListener<FollowResponse>
     * @return the abstract request that you must execute to listen for the response
     */
    RequestExecutable getFollowers(TargetRequestParams targetRequestParams, RetryingRequestListener<FollowResponse> requestListener);

    /**
     * get follow status (following or not) for a target.
     * @param targetRequestParams -- TargetRequestParams
     * @param requestListener -- RetryingRequestListener<SingleFollowResponse>
     * @return the abstract request that you must execute to listen for the response
     */
    RequestExecutable getFollowStatus(TargetRequestParams targetRequestParams, RetryingRequestListener<SingleFollowResponse> requestListener);


}
