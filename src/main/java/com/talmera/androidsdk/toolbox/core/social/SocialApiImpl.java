/*
 * Implements the social requests by wrapping each one in the same three layers. An ApiRequest
 * holds the response type, route, shared registry and parameters; a SpiceRequest pairs it with the
 * caller's listener; and the returned RequestExecutable wraps that. The per-user calls build
 * RequestParams holding the user id and any tokens, while the share calls take their parameters
 * from SentenceShareRequestParam. Every method except getShareLink sets NoRetryPolicy;
 * getShareLink keeps ApiRequest's own policy and gives its SpiceRequest a key and 0L instead.
 */
package com.talmera.androidsdk.toolbox.core.social;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.FindFriendsFacebookResponse;
import com.talmera.androidsdk.model.FindFriendsTwitterResponse;
import com.talmera.androidsdk.model.SocialStatusFacebookResponse;
import com.talmera.androidsdk.model.SocialStatusTwitterResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationGetLinkResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.requestparams.SentenceShareRequestParam;

public class SocialApiImpl implements SocialApi {

    /**
     * Shared by every request built here and passed into each ApiRequest.
     */
    private final ApiRegistry client;

    public SocialApiImpl(ApiRegistry client) {
        this.client = client;
    }


    @Override
    public RequestExecutable shareContent(RetryingRequestListener<BaseData> listener, SentenceShareRequestParam sshRequest) {
        // Sharing uses buildParams, whereas getShareLink uses buildSentenceParams from the same
        // parameter type.
        ApiRequest<BaseData> apiRequest = new ApiRequest<BaseData>(BaseData.class, ApiRoute.ShareContent, client,
                sshRequest.buildParams());
        // Set on each request after construction, replacing whatever policy ApiRequest starts
        // with.
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<BaseData> apiSpiceRequest = new SpiceRequest<BaseData>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable shareSentence(RetryingRequestListener<BaseData> listener, SentenceShareRequestParam requestParams) {
        ApiRequest<BaseData> apiRequest = new ApiRequest<BaseData>(BaseData.class, ApiRoute.ShareSentence, client,
                requestParams.buildParams());
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<BaseData> apiSpiceRequest = new SpiceRequest<BaseData>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable getFacebookStatus(String userId, RetryingRequestListener<SocialStatusFacebookResponse> listener) {
        ApiRoute aroute = ApiRoute.FacebookStatus;
        RequestParams params = new RequestParams();
        // The ":user_id" key has a leading colon, unlike the plain token keys in linkFacebook and
        // linkTwitter; ApiRequest decides how each key is applied to the route.
        params.addParam(":user_id", userId);

        ApiRequest<SocialStatusFacebookResponse> apiRequest = new ApiRequest<SocialStatusFacebookResponse>(SocialStatusFacebookResponse.class, aroute, client, params);
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<SocialStatusFacebookResponse> apiSpiceRequest = new SpiceRequest<SocialStatusFacebookResponse>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable findFacebookFriends(String userId, RetryingRequestListener<FindFriendsFacebookResponse> listener) {
        ApiRoute aroute = ApiRoute.FacebookFriends;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);

        ApiRequest<FindFriendsFacebookResponse> apiRequest = new ApiRequest<FindFriendsFacebookResponse>(FindFriendsFacebookResponse.class, aroute, client, params);
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<FindFriendsFacebookResponse> apiSpiceRequest = new SpiceRequest<FindFriendsFacebookResponse>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable unlinkFacebook(String userId, RetryingRequestListener<BaseData> listener) {
        ApiRoute aroute = ApiRoute.FacebookUnlink;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);

        ApiRequest<BaseData> apiRequest = new ApiRequest<BaseData>(BaseData.class, aroute, client, params);
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<BaseData> apiSpiceRequest = new SpiceRequest<BaseData>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable linkFacebook(String userId, String fbAccessToken, RetryingRequestListener<BaseData> listener) {
        ApiRoute aroute = ApiRoute.FacebookLink;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);
        // The token goes into the same RequestParams as the user id, so both reach ApiRequest
        // together.
        params.addParam("fb_access_token", fbAccessToken);

        ApiRequest<BaseData> apiRequest = new ApiRequest<BaseData>(BaseData.class, aroute, client, params);
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<BaseData> apiSpiceRequest = new SpiceRequest<BaseData>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable linkTwitter(String userId, String accessTokenKey, String accessTokenSecret, RetryingRequestListener<BaseData> listener) {
        ApiRoute aroute = ApiRoute.TwitterLink;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);
        params.addParam("tw_access_token_key", accessTokenKey);
        // Twitter linking sends both the token key and the secret; nothing in this method checks
        // either for null.
        params.addParam("tw_access_token_secret", accessTokenSecret);

        ApiRequest<BaseData> apiRequest = new ApiRequest<BaseData>(BaseData.class, aroute, client, params);
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<BaseData> apiSpiceRequest = new SpiceRequest<BaseData>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable getTwitterStatus(String userId, RetryingRequestListener<SocialStatusTwitterResponse> listener) {
        ApiRoute aroute = ApiRoute.TwitterStatus;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);

        ApiRequest<SocialStatusTwitterResponse> apiRequest = new ApiRequest<SocialStatusTwitterResponse>(SocialStatusTwitterResponse.class, aroute, client, params);
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<SocialStatusTwitterResponse> apiSpiceRequest = new SpiceRequest<SocialStatusTwitterResponse>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable findTwitterFriends(String userId, RetryingRequestListener<FindFriendsTwitterResponse> listener) {
        ApiRoute aroute = ApiRoute.TwitterFriends;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);

        ApiRequest<FindFriendsTwitterResponse> apiRequest = new ApiRequest<FindFriendsTwitterResponse>(FindFriendsTwitterResponse.class, aroute, client, params);
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<FindFriendsTwitterResponse> apiSpiceRequest = new SpiceRequest<FindFriendsTwitterResponse>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable unlinkTwitter(String userId, RetryingRequestListener<BaseData> listener) {
        ApiRoute aroute = ApiRoute.TwitterUnlink;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);

        ApiRequest<BaseData> apiRequest = new ApiRequest<BaseData>(BaseData.class, aroute, client, params);
        apiRequest.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<BaseData> apiSpiceRequest = new SpiceRequest<BaseData>(apiRequest, listener);
        return new RequestExecutable(apiSpiceRequest);
    }

    @Override
    public RequestExecutable getShareLink(SentenceShareRequestParam sshRequest, RetryingRequestListener<NotificationGetLinkResponse> listener) {
        ApiRoute aroute = ApiRoute.ShareDirectGetLink;
        String userId = sshRequest.getId();
        // Without an id, the key falls back to the sentence texts as string concatenation renders
        // them; an id of "42" gives "awesmurl_42".
        String spiceManagerKey = userId != null ? "awesmurl_" + userId : "awesmurl_" + sshRequest.getSentenceTexts();
        ApiRequest<NotificationGetLinkResponse> apiRequest = new ApiRequest<NotificationGetLinkResponse>(NotificationGetLinkResponse.class, aroute, client, sshRequest.buildSentenceParams());
        // Unlike the other methods, this one sets no retry policy, and the four-argument
        // SpiceRequest constructor receives the key above and 0L.
        SpiceRequest<NotificationGetLinkResponse> apiSpiceRequest = new SpiceRequest<NotificationGetLinkResponse>(apiRequest, spiceManagerKey, 0L, listener);
        return new RequestExecutable(apiSpiceRequest);

    }

    @Override
    public RequestExecutable postSentenceShare(RetryingRequestListener<BaseData> listener, SentenceShareRequestParam requestParams) {
        // Forwards unchanged, so both names send the ShareSentence route.
        return shareSentence(listener, requestParams);
    }

    @Override
    public RequestExecutable postShare(RetryingRequestListener<BaseData> listener, SentenceShareRequestParam sshRequest) {
        // Forwards unchanged, so both names send the ShareContent route.
        return shareContent(listener, sshRequest);
    }
}
