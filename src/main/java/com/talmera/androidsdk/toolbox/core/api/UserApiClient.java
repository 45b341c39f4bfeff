/*
 * Builds the user account requests and hands each one back unstarted, wrapped as a
 * RequestExecutable. Every public call follows the same order: a private builder fills
 * RequestParams and creates the request for a fixed ApiRoute with the shared registry, a retry
 * policy is set, and the request is paired with the listener in a SpiceRequest. Token parameters
 * depend on the token type, and user creation can fall back to the tokens already stored by the
 * user package's UserApi, which it looks up through the same registry.
 */
package com.talmera.androidsdk.toolbox.core.api;

import com.talmera.androidsdk.toolbox.core.auth.AuthApi;

import android.text.TextUtils;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.AccountSingleResponse;
import com.talmera.androidsdk.model.BooleanResponse;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.DaisyUserSingleResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.http.SyncJsonRequest;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.SdkInitializer;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.retry.ZeroRetryPolicy;

/**
 * Builds the user account requests and wraps them into executables.
 */
public class UserApiClient implements UserApi, AuthApi {

    /**
     * Registry passed to every request and used to look up the stored user tokens; it is set once
     * in the constructor.
     */
    private final ApiRegistry provider;

    public UserApiClient(ApiRegistry provider) {
        this.provider = provider;
    }

	/**
	 * Unlike the other two calls, this one builds an ApiRequest rather than a SyncJsonRequest and
	 * sends the app version and device id along with the login tokens.
	 */
	@Override
	public RequestExecutable grantToken(DaisyUser user, UserTokens tokens, RetryingRequestListener<AccountSingleResponse> requestListener, String udid) {
        ApiRequest request = buildGrantTokenRequest(user, tokens, udid);
        request.setRetryPolicy(new ZeroRetryPolicy());
        SpiceRequest spiceRequest = new SpiceRequest(request, requestListener);
		spiceRequest.setCancelled(true);
		return new RequestExecutable(spiceRequest);
	}

    @Override
    public RequestExecutable createUser(DaisyUser user, UserTokens tokens, RetryingRequestListener<DaisyUserSingleResponse> listener,
                                        String gender, String birthday, String phone) {
        // The builder fills in the profile fields first and then adds the token fields, so both
        // end up in the same params.
        SyncJsonRequest request = buildCreateUserRequest(user, tokens, gender, birthday, phone);
        request.setRetryPolicy(new ZeroRetryPolicy());
        SpiceRequest spiceRequest = new SpiceRequest(request, listener);
        spiceRequest.setCancelled(true);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable checkUsernameAvailable(String field, String value, RetryingRequestListener<BooleanResponse> listener) {
        // This is the only call here that gets a NoRetryPolicy; the other two use ZeroRetryPolicy.
        SyncJsonRequest request = buildCheckUserAvailabelRequest(field, value);
        request.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest spiceRequest = new SpiceRequest(request, listener);
        spiceRequest.setCancelled(true);
        return new RequestExecutable(spiceRequest);
    }

    private SyncJsonRequest buildCheckUserAvailabelRequest(String field, String fieldValue) {
        // The parameter names start with a colon, which marks them as the field and value for the
        // availability route.
        RequestParams params = buildFieldParams(field, fieldValue);
        SyncJsonRequest request = new SyncJsonRequest<>(BooleanResponse.class,
                ApiRoute.Internal_UsersAvailable_daisy, provider, params);
        return request;
    }

    private SyncJsonRequest buildCreateUserRequest(DaisyUser user, UserTokens tokens, String gender, String birthday, String phone) {
        RequestParams params = buildCreateUserParams(user, gender, birthday, phone);
        // Here the fallback version is used, so a missing social token is taken from the stored
        // tokens rather than being sent as null.
        addTokenParamsWithFallback(tokens, user, params);
        SyncJsonRequest request = new SyncJsonRequest<>(DaisyUserSingleResponse.class, ApiRoute.CreateUser_daisy, provider, params);
        return request;
    }

    private ApiRequest buildGrantTokenRequest(DaisyUser user, UserTokens tokens, String udid) {
        RequestParams params = buildClientParams();
        addTokenParams(tokens, user, params);
        // The device id is always added, even when udid is null.
        params.addParam("uuid", udid);
        ApiRequest request = new ApiRequest(AccountSingleResponse.class, ApiRoute.TokenGrant_daisy, provider, params);
        return request;
    }


    private RequestParams buildFieldParams(String field, String fieldValue) {
        RequestParams params = new RequestParams();
        params.addParam(":field", field);
        params.addParam(":value", fieldValue);
        return params;
    }

    private RequestParams buildCreateUserParams(DaisyUser user, String gender, String birthday, String phone) {
        RequestParams params = new RequestParams();
        params.addParam("username", user.getUserName());
        params.addParam("email", user.getEmailId());
        params.addParam("full_name", user.getFullName());
        params.addParam("gender", gender);
        params.addParam("birthdate", birthday);
        // The phone number is optional: if it is null or empty it is left out, while gender and
        // birthdate are always added, even when null.
        if (!TextUtils.isEmpty(phone)) {
            params.addParam("phone_num", phone);
        }
        return params;
    }

    private RequestParams buildClientParams() {
        RequestParams params = new RequestParams();
        // The app version comes from the static SdkInitializer, so it reflects whatever was set
        // there before this call.
        params.addParam("client_app_version", SdkInitializer.getAppVersion());

        return params;
    }

    @SuppressWarnings("incomplete-switch")
    private void addTokenParams(UserTokens tokens, DaisyUser user, RequestParams params) {
        // Only the three listed token types add fields; any other type adds no credentials. A null
        // token type makes the switch throw a NullPointerException.
        switch (tokens.getTokenType()) {
            case FB_TOKEN :
                params.addParam("fb_access_token", tokens.getFBAccessToken());
                break;

            case TWITTER_TOKEN :
                params.addParam("tw_access_token_key", tokens.getTwitterAccessToken());
                params.addParam("tw_access_token_secret", tokens.getTwitterAccessTokenSecret());
                break;

            case PASSWORD:
                // Password login sends the user's name as login, so the user must not be null in
                // this case.
                params.addParam("login", user.getUserName());
                params.addParam("password", tokens.getPassword());
                break;
        }
    }

    // Social tokens missing from the given tokens are taken from the stored user tokens
    private void addTokenParamsWithFallback(UserTokens tokens, DaisyUser user, RequestParams params) {
        // The stored tokens come from the user package's UserApi, not this interface, so that API
        // must already be registered in the provider.
        com.talmera.androidsdk.toolbox.core.user.UserApi api = provider.getApi(com.talmera.androidsdk.toolbox.core.user.UserApi.class);
        switch (tokens.getTokenType()) {
            case FB_TOKEN :
                // The stored token is used only when the given one is null; an empty string still
                // counts as given.
                String fbToken = tokens.getFBAccessToken() != null ? tokens.getFBAccessToken() : api.getUserTokens().getFBAccessToken();
                params.addParam("fb_access_token", fbToken);
                break;

            case TWITTER_TOKEN :
                // Only the key is checked: when the key is present, the secret also comes from the
                // given tokens, even if it is null.
                if (tokens.getTwitterAccessToken() != null) {
                    params.addParam("tw_access_token_key", tokens.getTwitterAccessToken());
                    params.addParam("tw_access_token_secret", tokens.getTwitterAccessTokenSecret());
                } else {
                    params.addParam("tw_access_token_key", api.getUserTokens().getTwitterAccessToken());
                    params.addParam("tw_access_token_secret", api.getUserTokens().getTwitterAccessTokenSecret());
                }
                break;

            case PASSWORD :
                // No login field here, because the username is already added by
                // buildCreateUserParams.
                params.addParam("password", tokens.getPassword());
                break;
        }
    }
}
