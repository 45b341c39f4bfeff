/*
 * Declares the user lookups an Api implementation must offer: each request method takes a user id
 * or a list of ids plus a RetryingRequestListener typed to its response model and returns a
 * RequestExecutable, while the two image methods return URL strings directly. UserApiImpl in this
 * package implements it, building one route request per method.
 */
package com.talmera.androidsdk.toolbox.core.userapi;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.AdminSingleResponse;
import com.talmera.androidsdk.model.BioResponse;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.SingleSubscriptionResponse;
import com.talmera.androidsdk.model.SingleUserOnboardingResponse;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.model.SubscriptionsProductsCollectionResponse;
import com.talmera.androidsdk.model.UsersDataResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

public interface UserApi extends Api {

    /**
     * In UserApiImpl the source goes out as the product_type parameter through its toString text,
     * so BillingSource.ATT is sent as "att".
     */
    public RequestExecutable getSubscriptionsProducts(final String userId, final BillingSource source,
                                                      final RetryingRequestListener<SubscriptionsProductsCollectionResponse> requestListener);

    public RequestExecutable getBio(final String userId, final RetryingRequestListener<BioResponse> requestListener);

    /**
     * In UserApiImpl the cache key is the route text plus cacheSuffix alone, so two calls with the
     * same suffix share one key whatever userId they pass.
     */
    public RequestExecutable getUser(final String userId, final RetryingRequestListener<SingleUserResponse> requestListener, final String cacheSuffix);

    /**
     * Invite a carrier user
     * @param phoneNum the phone number in e164 format, no plus sign
     * @return carrier invitation code
     */
    public RequestExecutable inviteCarrierUser(final String userId, final String phoneNum,
                                               final RetryingRequestListener<CodeResponse> requestListener);

    public RequestExecutable getUsers(final List<String> userIdList, final RetryingRequestListener<UsersDataResponse> requestListener);

    /**
     * Returns a URL string only; no request is built and no listener is involved, unlike the
     * methods returning RequestExecutable.
     */
    public String getUserImageUrl(String userId);

    public RequestExecutable getSubscription(final String userId,
                                             final RetryingRequestListener<SingleSubscriptionResponse> requestListener);

    public String getUserCoverImageUrl(String userId);

    public RequestExecutable getOnboarding(final String userId,
                                           final RetryingRequestListener<SingleUserOnboardingResponse> requestListener);

    public RequestExecutable getAdmin(final String userId, final RetryingRequestListener<AdminSingleResponse> requestListener);

}
