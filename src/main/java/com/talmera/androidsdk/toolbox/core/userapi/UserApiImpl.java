/*
 * Implements UserApi and several narrower interfaces by turning each call into an ApiRoute plus
 * RequestParams, wrapping them in an ApiRequest (AdminSingleRequest for the admin lookup) built
 * with getConfig(), then in a SpiceRequest carrying the caller's listener, and returning that as a
 * RequestExecutable. Only getUser and getBio give the SpiceRequest a cache key. The image methods
 * make no request and return URLs from HttpRequestExecutor.buildDefaultUrl. requestUser,
 * getDefaultImageUrl and getCoverImageUrl forward to their UserApi counterparts, so each behavior
 * lives in one place.
 */
package com.talmera.androidsdk.toolbox.core.userapi;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.AdminSingleResponse;
import com.talmera.androidsdk.model.BioResponse;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.SingleSubscriptionResponse;
import com.talmera.androidsdk.model.SingleUserOnboardingResponse;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.model.SubscriptionsProductsCollectionResponse;
import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.CacheHelper;
import com.talmera.androidsdk.toolbox.core.carrier.CarrierInviteApi;
import com.talmera.androidsdk.toolbox.core.image.ImageUrlApi;
import com.talmera.androidsdk.toolbox.core.userinfo.UserInfoApi;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.http.AdminSingleRequest;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;

import java.util.List;

/**
 * The <code>UserApiImpl</code> contains the logic
 * to get a user, users, user bio, images of a user,
 * subscription object of a user, subscription product etc
 */

public class UserApiImpl extends CacheHelper implements UserApi, AccountApi, SubscriptionApi, UserImageApi,
        CarrierInviteApi, UserInfoApi, ImageUrlApi {


    /**
     * contructor for User Api
     * @param registry ApiRegistry
     */
    public UserApiImpl(final ApiRegistry registry) {
        // The registry goes straight to the CacheHelper superclass; this class declares no fields
        // of its own.
        super(registry);
    }

    @Override
    public RequestExecutable getUser(final String userId, final RetryingRequestListener<SingleUserResponse> requestListener,
                                     final String cacheSuffix) {

        final ApiRoute route = ApiRoute.UserLookup;
        RequestParams params = new RequestParams();
        params.addParam(":id", userId);

        ApiRequest<SingleUserResponse> request = new ApiRequest<SingleUserResponse>(SingleUserResponse.class, route, getConfig(), params);
        // The key ignores userId: it is the route's toString text followed by cacheSuffix, so
        // suffix "me" gives that text ending in "me", and a null suffix appends the literal
        // "null".
        String cacheKey = route.toString()+cacheSuffix;
        // Unlike most builders here, this one passes a cache key and the number 1000L; getBio
        // passes 86400000L in the same position.
        final SpiceRequest<SingleUserResponse> spiceRequest = new SpiceRequest<SingleUserResponse>(request, cacheKey, 1000L, requestListener);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getUsers(final List<String> userIdList, final RetryingRequestListener<UsersDataResponse> requestListener) {

        final ApiRoute route = ApiRoute.UserCollection;
        RequestParams params = new RequestParams();
        // The whole list goes under the single "ids" name, and no cache key is given, unlike
        // getUser.
        params.addParams("ids", userIdList);

        ApiRequest<UsersDataResponse> request = new ApiRequest<UsersDataResponse>(UsersDataResponse.class, route, getConfig(), params);
        final SpiceRequest<UsersDataResponse> spiceRequest = new SpiceRequest<UsersDataResponse>(request, requestListener);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public String getUserCoverImageUrl(final String userId) {
        final ApiRoute route = ApiRoute.UserCoverImage;
        final RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);
        // Builds the URL without network access or a listener; the caller gets the string form of
        // what buildDefaultUrl returns.
        return HttpRequestExecutor.buildDefaultUrl(route, params).toString();
    }

    @Override
    public String getUserImageUrl(final String userId) {
        final ApiRoute route = ApiRoute.UserImage;
        final RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);
        // Same shape as getUserCoverImageUrl, differing only in the route.
        return HttpRequestExecutor.buildDefaultUrl(route, params).toString();
    }

    @Override
    public RequestExecutable getBio(final String userId, final RetryingRequestListener<BioResponse> requestListener) {

        final ApiRoute route = ApiRoute.UserBio;
        RequestParams params = new RequestParams();
        params.addParam(":id", userId);

        ApiRequest<BioResponse> request = new ApiRequest<BioResponse>(BioResponse.class, route, getConfig(), params);

        String cacheKey = route.toString();
        // The key is the route text followed directly by userId, so each user gets a distinct bio
        // key, e.g. user "42" gives that text ending in "42".
        cacheKey += userId;

        // creating the request object with userId and caching with user bio here

        final SpiceRequest<BioResponse> spiceRequest =
                new SpiceRequest<BioResponse>(request, cacheKey, 86400000L, requestListener);

        // putInCache is called here, when the request is built and before the returned request
        // runs, with the "user_bio" name, BioResponse.class, userId and the same cacheKey the
        // SpiceRequest uses; keep both built from the one string.
        putInCache("user_bio", BioResponse.class, userId, cacheKey);
        return new RequestExecutable(spiceRequest);
    }


    @Override
    public RequestExecutable getSubscription(final String userId, final RetryingRequestListener<SingleSubscriptionResponse> requestListener) {

        final ApiRoute route = ApiRoute.UserSubscriptions;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);

        ApiRequest<SingleSubscriptionResponse> request = new ApiRequest<SingleSubscriptionResponse>(SingleSubscriptionResponse.class, route, getConfig(), params);
        final SpiceRequest<SingleSubscriptionResponse> spiceRequest = new SpiceRequest<SingleSubscriptionResponse>(request, requestListener);

        spiceRequest.setCancelled(true);
        return new RequestExecutable(spiceRequest);

    }


    @Override
    public RequestExecutable getOnboarding(final String userId, final RetryingRequestListener<SingleUserOnboardingResponse> requestListener) {

        final ApiRoute route = ApiRoute.UserOnboarding;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);

        ApiRequest<SingleUserOnboardingResponse> request = new ApiRequest<SingleUserOnboardingResponse>(SingleUserOnboardingResponse.class, route, getConfig(), params);
        final SpiceRequest<SingleUserOnboardingResponse> spiceRequest = new SpiceRequest<SingleUserOnboardingResponse>(request, requestListener);

        spiceRequest.setCancelled(true);
        return new RequestExecutable(spiceRequest);

    }

    @Override
    public RequestExecutable getSubscriptionsProducts(final String userId, final BillingSource source, final RetryingRequestListener<SubscriptionsProductsCollectionResponse> requestListener) {

        final ApiRoute route = ApiRoute.SubscriptionsProducts;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);
        // source.toString() yields BillingSource's lowercase value, e.g. CASHBOX sends "cashbox";
        // a null source throws NullPointerException here before any request is built.
        params.addParam("product_type", source.toString());

        ApiRequest<SubscriptionsProductsCollectionResponse> request = new ApiRequest<SubscriptionsProductsCollectionResponse>(SubscriptionsProductsCollectionResponse.class, route, getConfig(), params);
        final SpiceRequest<SubscriptionsProductsCollectionResponse> spiceRequest = new SpiceRequest<SubscriptionsProductsCollectionResponse>(request, requestListener);

        spiceRequest.setCancelled(true);
        return new RequestExecutable(spiceRequest);

    }

    @Override
    public RequestExecutable getAdmin(final String userId, final RetryingRequestListener<AdminSingleResponse> requestListener){
        final ApiRoute route = ApiRoute.UserAdmin;
        final RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);

        // Uses AdminSingleRequest in place of the generic ApiRequest, passing the response class,
        // route, config and params in the same order.
        final AdminSingleRequest request = new AdminSingleRequest(AdminSingleResponse.class, route, getConfig(), params);
        final SpiceRequest<AdminSingleResponse> spiceRequest = new SpiceRequest<AdminSingleResponse>(request, requestListener);
        spiceRequest.setCancelled(true);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable inviteCarrierUser(final String userId, final String phoneNum,
                                             final RetryingRequestListener<CodeResponse> requestListener) {
        final ApiRoute route = ApiRoute.UserCarrierInvite;
        final RequestParams params = new RequestParams();

        params.addParam(":user_id", userId);
        // phoneNum is sent as given under phone_num; the interface documents it as E.164 without a
        // plus sign, and nothing here checks or reformats it.
        params.addParam("phone_num", phoneNum);

        final ApiRequest<CodeResponse> request = new ApiRequest<CodeResponse>(CodeResponse.class,
                route, getConfig(), params);

        final SpiceRequest<CodeResponse> spiceRequest = new SpiceRequest<CodeResponse>(request, requestListener);
        spiceRequest.setCancelled(true);

        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable requestUser(final String userId, final RetryingRequestListener<SingleUserResponse> requestListener,
                                         final String cacheSuffix) {
        // Forwards with the same arguments, so getUser's cache-key behavior, which ignores userId,
        // applies to this entry point too.
        return getUser(userId, requestListener, cacheSuffix);
    }

    @Override
    public String getDefaultImageUrl(String userId) {
        // Forwards to getUserImageUrl, so both names return the same URL for a given userId.
        return getUserImageUrl(userId);
    }

    @Override
    public String getCoverImageUrl(String userId) {
        // Forwards to getUserCoverImageUrl; change the URL building there, not here.
        return getUserCoverImageUrl(userId);
    }
}
