/*
 * Declares the social requests: checking, linking and unlinking Facebook and Twitter accounts,
 * finding friends on each, sharing content or a sentence, and fetching a share link. Each method
 * returns a RequestExecutable built around the given listener, which receives the typed response.
 */
package com.talmera.androidsdk.toolbox.core.social;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.FindFriendsFacebookResponse;
import com.talmera.androidsdk.model.FindFriendsTwitterResponse;
import com.talmera.androidsdk.model.SocialStatusFacebookResponse;
import com.talmera.androidsdk.model.SocialStatusTwitterResponse;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationGetLinkResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.SentenceShareRequestParam;

/**
 * Extending Api lets the registry hand out an implementation keyed by this interface's class, as
 * SocialApiProvider declares.
 */
public interface SocialApi extends Api {
    /**
     * The sharing methods take the listener first, while getShareLink and the per-user methods
     * take it last.
     */
    public RequestExecutable shareContent(RetryingRequestListener<BaseData> listener, SentenceShareRequestParam sshRequest);

    public RequestExecutable getShareLink(SentenceShareRequestParam sshRequest, RetryingRequestListener<NotificationGetLinkResponse> listener);

    public RequestExecutable getFacebookStatus(String userId, RetryingRequestListener<SocialStatusFacebookResponse> listener);

    /**
     * The access token goes into the request parameters along with the user id.
     */
    public RequestExecutable linkFacebook(String userId, String fbAccessToken, RetryingRequestListener<BaseData> listener);

    public RequestExecutable linkTwitter(String userId, String accessTokenKey, String accessTokenSecret, RetryingRequestListener<BaseData> listener);

    public RequestExecutable shareSentence(RetryingRequestListener<BaseData> listener, SentenceShareRequestParam requestParams);

    public RequestExecutable findFacebookFriends(String userId, RetryingRequestListener<FindFriendsFacebookResponse> listener);

    public RequestExecutable unlinkFacebook(String userId, RetryingRequestListener<BaseData> listener);

    public RequestExecutable getTwitterStatus(String userId, RetryingRequestListener<SocialStatusTwitterResponse> listener);

    public RequestExecutable findTwitterFriends(String userId, RetryingRequestListener<FindFriendsTwitterResponse> listener);

    public RequestExecutable unlinkTwitter(String userId, RetryingRequestListener<BaseData> listener);

    /**
     * The forms some callers use for shareSentence and shareContent.
     */
    public RequestExecutable postSentenceShare(RetryingRequestListener<BaseData> listener, SentenceShareRequestParam requestParams);

    /**
     * In SocialApiImpl, this method and postSentenceShare forward unchanged to shareContent and
     * shareSentence.
     */
    public RequestExecutable postShare(RetryingRequestListener<BaseData> listener, SentenceShareRequestParam sshRequest);
}
