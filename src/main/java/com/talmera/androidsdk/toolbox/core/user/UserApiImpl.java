/*
 * Keeps the signed-in user's identity, account tokens and social-login tokens in PreferencesStore,
 * and builds the network requests that read and change that user. Setter methods write fields
 * straight into preferences, and getter methods rebuild new DaisyUser, Account and UserTokens
 * objects from them on each call; this class adds no fields of its own. Each request method fills
 * RequestParams, builds an ApiRequest with getConfig(), wraps it in a SpiceRequest and returns
 * that in a RequestExecutable. Read calls carry a cache key and a time value, while update calls
 * turn off retries and are built without either.
 */
package com.talmera.androidsdk.toolbox.core.user;

import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.BioResponse;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.EmailResponse;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.CacheHelper;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;

/**
 * Implements both UserApi and UserManager, so several methods at the end are thin aliases for the
 * request builders above them.
 */
public class UserApiImpl extends CacheHelper implements UserApi, UserManager {

    private static final String TAG = UserApiImpl.class.getSimpleName();

    public UserApiImpl(ApiRegistry api) {
        super(api);
    }

    @Override
    public void setAuthToken(final String authToken) {
        // Replaces only the stored access token; the refresh token and expiry are left as they
        // were, so getAccount can pair a new token with an old expiry.
        PreferencesStore.setDaisyAccessToken(authToken);
    }

    @Override
    public String getUserId() {
        // Builds a whole Account from preferences just to read its user id, the same stored value
        // that setUser and setAccount both write.
        return getAccount().getUserId();
    }

    @Override
    public void setUser(DaisyUser user) {
        Log.d(TAG, "persistUserDetails");
        // A null user is ignored and leaves every stored field as it was.
        if (user != null) {
            Log.d(TAG, "\t " + user.toString());
            // The user id shares one preference with setAccount, so whichever setter runs last
            // decides the stored id.
            PreferencesStore.setUserId(user.getUserId());
            PreferencesStore.setUsername(user.getUserName());
            PreferencesStore.setFullname(user.getFullName());
            PreferencesStore.setEmail(user.getEmailId());
            PreferencesStore.setVerified(user.isVerified());
        }
    }

    @Override
    public void setAccount(final Account account) {
        Log.d(TAG, "persistUserAccount");
        if (account != null) {
            Log.d(TAG, "\t " + account.toString());
            PreferencesStore.setDaisyAccessToken(account.getApiToken());
            PreferencesStore.setDaisyRefreshToken(account.getRefreshToken());
            PreferencesStore.setDaisySubscriptionStatus(account.getSubscriptionStatus());
            PreferencesStore.setUserId(account.getUserId());

            // Expiry is compared with the clock in whole seconds, so it is treated as epoch
            // seconds; with the clock at 1000 seconds, 1500 is kept while 1000 or 900 are stored
            // as 0.
            long expiresAt = account.getExpiresAt();
            if (isNotExpired(expiresAt)) {
                PreferencesStore.setAuthExpiresAt(expiresAt);
            } else {
                PreferencesStore.setAuthExpiresAt(0L);
            }
        }
    }

    private final boolean isNotExpired(long expiresAt) {
        // Integer division truncates milliseconds to seconds, and the strict greater-than makes an
        // expiry equal to now count as expired.
        long currentTime = System.currentTimeMillis() / 1000;
        return (expiresAt > currentTime);
    }

    @Override
    public void setFacebookAccessToken(String facebookAccessToken) {
        PreferencesStore.setFbAccessToken(facebookAccessToken);
    }

    @Override
    public void setTwitterAccessToken(String twitterAccessToken) {
        PreferencesStore.setTwitterAccessToken(twitterAccessToken);
    }

    @Override
    public void setTwitterAccessTokenSecret(String twitterAccessTokenSecret) {
        PreferencesStore.setTwitterAccessTokenSecret(twitterAccessTokenSecret);
    }

    @Override
    public void setTwitterUserId(long twitterUserId) {
        PreferencesStore.setTwitterUserId(twitterUserId);
    }

    @Override
    public UserTokens getUserTokens() {
        UserTokens userTokens = new UserTokens();

        // Enum.valueOf throws IllegalArgumentException when the stored string is not a TokenType
        // constant name and NullPointerException when it is null, so a valid token type must
        // already be stored.
        userTokens.setTokenType(UserTokens.TokenType.valueOf(PreferencesStore.getTokenType()));
        userTokens.setFBAccessToken(PreferencesStore.getFbAccessToken());
        userTokens.setFbUserId(PreferencesStore.getFbUserId());
        userTokens.setTwitterAccessToken(PreferencesStore.getStoredTwitterAccessToken());
        userTokens.setTwitterAccessTokenSecret(PreferencesStore.getStoredTwitterAccessTokenSecret());
        userTokens.setTwitterUserId(PreferencesStore.getTwitterUserId());

        return userTokens;
    }

    @Override
    public DaisyUser getUser() {
        // A new object on each call; changing it does not touch preferences unless it is passed
        // back to setUser.
        DaisyUser user = new DaisyUser();

        user.setUserId(PreferencesStore.getUserId());
        user.setUserName(PreferencesStore.getUsername());
        user.setFullName(PreferencesStore.getFullname());
        user.setEmailId(PreferencesStore.getEmail());
        user.setVerified(PreferencesStore.isVerified());

        return user;
    }

    @Override
    public Account getAccount() {
        // Like getUser, a fresh snapshot; changes reach preferences only through setAccount.
        Account account = new Account();

        account.setApiToken(PreferencesStore.getDaisyAccessToken());
        account.setRefreshToken(PreferencesStore.getDaisyRefreshToken());
        account.setUserId(PreferencesStore.getUserId());
        account.setExpiresAt(PreferencesStore.getAuthExpiresAt());
        account.setSubscriptionStatus(PreferencesStore.getDaisySubscriptionStatus());

        return account;

    }

    @Override
    public RequestExecutable fetchUser(RetryingRequestListener<SingleUserResponse> listener, DaisyUser user) {

        // This is the TTL for this API call
        final long time = 1000 * 60 * 60 * 24;

        // Get the API route associated with this method call
        final ApiRoute route = ApiRoute.UserLookup;

        final RequestParams params = new RequestParams();
        // A null user throws NullPointerException here, before any request is built.
        params.addParam(":id", user.getUserId());

        final ApiRequest<SingleUserResponse> request = new ApiRequest<SingleUserResponse>(SingleUserResponse.class, route, getConfig(), params);

        // The key is the route text plus the user id, so each user gets a separate cached lookup;
        // the TTL above works out to 86,400,000 (1000 × 60 × 60 × 24), which fits in int
        // arithmetic.
        final String cacheKey = (route.toString() + user.getUserId());
        final SpiceRequest<SingleUserResponse> spice = new SpiceRequest<SingleUserResponse>(request, cacheKey, time, listener);

        return new RequestExecutable(spice);
    }

    @Override
    public RequestExecutable checkEmailAvailable(String email, RetryingRequestListener<EmailResponse> listener) {

        final ApiRoute route = ApiRoute.UserEmail;

        final RequestParams params = new RequestParams();
        params.addParam(":id", email);

        final ApiRequest<EmailResponse> request = new ApiRequest<EmailResponse>(EmailResponse.class, route, getConfig(), params);
        // The key is the route text alone and does not include the email, and -1 is passed as the
        // time value instead of a TTL.
        final SpiceRequest<EmailResponse> spice = new SpiceRequest<EmailResponse>(request, route.toString(), -1, listener);

        return new RequestExecutable(spice);
    }

    @Override
    public RequestExecutable fetchUserBio(RetryingRequestListener<BioResponse> listener, DaisyUser user) {

        // This is the TTL for this API call
        final long time = 1000 * 60 * 60 * 24;

        // Get the API route associated with this method call
        final ApiRoute route = ApiRoute.UserBio;

        // Add the ID param to this request
        final String id = user.getUserId();
        final RequestParams params = new RequestParams();
        params.addParam(":id", id);

        final ApiRequest<BioResponse> request = new ApiRequest<BioResponse>(BioResponse.class, route, getConfig(), params);

        final String cacheKey = (route.toString() + id);
        final SpiceRequest<BioResponse> spice = new SpiceRequest<BioResponse>(request, cacheKey, time, listener);

        // Records this key under the "user_bio" group and this user id, the same group and id that
        // updateUserProfile and updateUserBio pass to purgeCache.
        putInCache("user_bio", BioResponse.class, id, cacheKey);

        return new RequestExecutable(spice);
    }

    @Override
    public RequestExecutable updateUserProfile(RetryingRequestListener<BaseData> listener, DaisyUser user, String bio) {

        // Get the API route associated with this method call
        final ApiRoute route = ApiRoute.UserBioUpdate;

        final String id = user.getUserId();
        // The purge runs while the request is being built, not after it succeeds, so it happens
        // whether or not the update is later executed.
        purgeCache("user_bio", id);

        final RequestParams params = new RequestParams();
        params.addParam(":id", id);
        // Keys with a leading colon follow the form of the ":id" keys used elsewhere, while
        // "content" carries the bio text; the length is always "short".
        params.addParam(":length", "short");
        params.addParam("content", bio);

        final ApiRequest<BaseData> request = new ApiRequest<BaseData>(BaseData.class, route, getConfig(), params);

        // Retries are turned off for this write, as they are for every update method in this
        // class.
        request.setRetryPolicy(new NoRetryPolicy());

        // Built without a cache key or time value, unlike the read calls.
        final SpiceRequest<BaseData> spice = new SpiceRequest<BaseData>(request, listener);

        // Tags the executable with BioResponse and the UserBio route text, which is the prefix of
        // every key fetchUserBio builds.
        return new RequestExecutable(spice).addExtra(BioResponse.class, ApiRoute.UserBio.toString());
    }

    @Override
    public RequestExecutable updateUserBio(RetryingRequestListener<BaseData> listener, DaisyUser user, String fullname) {

        // Get the API route associated with this method call
        final ApiRoute route = ApiRoute.UserUpdate;

        final String id = user.getUserId();
        // Purges the bio group even though this call sends full_name through the UserUpdate route.
        purgeCache("user_bio", id);

        final RequestParams params = new RequestParams();
        params.addParam(":user_id", id);
        params.addParam("full_name", fullname);

        final ApiRequest<BaseData> request = new ApiRequest<BaseData>(BaseData.class, route, getConfig(), params);

        request.setRetryPolicy(new NoRetryPolicy());

        final SpiceRequest<BaseData> spice = new SpiceRequest<BaseData>(request, listener);

        // Stored locally as soon as the request is built, before the server answers, so the
        // preference holds the new name whatever the call's outcome.
        PreferencesStore.setFullname(fullname);

        // The extra names the UserLookup route text, the prefix of the cache keys that fetchUser
        // builds.
        return new RequestExecutable(spice).addExtra(SingleUserResponse.class, ApiRoute.UserLookup.toString());
    }

    @Override
    public RequestExecutable changeUserPassword(RetryingRequestListener<BaseData> listener, String userId, String password) {

        // Get the API route associated with this method call
        final ApiRoute route = ApiRoute.UserPasswordUpdate;

        final RequestParams params = new RequestParams();
        params.addParam(":user_id", userId);
        // Only the user id and the new password are sent; no cache key, purge or preference write
        // is involved.
        params.addParam("new_password", password);

        final ApiRequest<BaseData> request = new ApiRequest<BaseData>(BaseData.class, route, getConfig(), params);

        request.setRetryPolicy(new NoRetryPolicy());

        final SpiceRequest<BaseData> spice = new SpiceRequest<BaseData>(request, listener);

        return new RequestExecutable(spice);
    }

    @Override
    public RequestExecutable updateUserPhoto(RetryingRequestListener<BaseData> listener, DaisyUser user, String fullname) {
        // Get the API route associated with this method call
        final ApiRoute route = ApiRoute.UserUpdate;

        final RequestParams params = new RequestParams();
        params.addParam(":user_id", user.getUserId());
        // The third argument is sent as the "email" parameter and, a few lines below, is stored as
        // the email preference before any response arrives.
        params.addParam("email", fullname);

        final ApiRequest<BaseData> request = new ApiRequest<BaseData>(BaseData.class, route, getConfig(), params);

        request.setRetryPolicy(new NoRetryPolicy());

        final SpiceRequest<BaseData> spice = new SpiceRequest<BaseData>(request, listener);

        PreferencesStore.setEmail(fullname);

        return new RequestExecutable(spice);
    }

    @Override
    public DaisyUser getCurrentUser() {
        // Backed only by preferences, so no network call is made.
        return getUser();
    }

    @Override
    public RequestExecutable getUserData(RetryingRequestListener<SingleUserResponse> listener, DaisyUser user) {
        return fetchUser(listener, user);
    }

    @Override
    public RequestExecutable getBio(RetryingRequestListener<BioResponse> listener, DaisyUser user) {
        return fetchUserBio(listener, user);
    }

    @Override
    public RequestExecutable updateFullName(RetryingRequestListener<BaseData> listener, DaisyUser user, String fullName) {
        // updateFullName delegates to updateUserBio, which sends full_name, while updateBio below
        // delegates to updateUserProfile, which sends content.
        return updateUserBio(listener, user, fullName);
    }

    @Override
    public RequestExecutable updateBio(RetryingRequestListener<BaseData> listener, DaisyUser user, String bio) {
        return updateUserProfile(listener, user, bio);
    }
}
