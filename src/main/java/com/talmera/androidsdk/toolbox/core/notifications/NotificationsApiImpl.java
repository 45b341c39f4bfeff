/*
 * Turns each notification call into a request object without sending it. Each method fills a
 * RequestParams with the user's id and route-specific values, wraps them in an ApiRequest typed to
 * the expected response (or a NotificationsGetRequest for the list), pairs that with the caller's
 * listener in a SpiceRequest, and returns it inside a RequestExecutable. The only state is the
 * config, which is shared by every request this instance builds.
 */
package com.talmera.androidsdk.toolbox.core.notifications;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationCountsSingleResponse;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationsResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;

/**
 * API for making requests related to the user's notifications.
 */
public class NotificationsApiImpl implements NotificationsApi {

    /**
     * Passed to each request built here so they all use the same API settings.
     */
    private final ApiRegistry config;

    public NotificationsApiImpl(ApiRegistry config) {
        this.config = config;
    }

    @Override
    public RequestExecutable registerPushToken(DaisyUser user, String pushToken, RetryingRequestListener<BaseData> requestListener) {
        ApiRoute endpoint = ApiRoute.NotificationsPushRegister;
        RequestParams params = new RequestParams();
        // The key ":user_id" is added together with plain keys in the same RequestParams.
        params.addParam(":user_id", user.getUserId());
        params.addParam("notification_token", pushToken);
        params.addParam("type", "Android");
        ApiRequest request = new ApiRequest<BaseData>(BaseData.class, endpoint, config, params);
        // Push registration is the only call here given NoRetryPolicy, so a failed registration is
        // not retried. The other methods keep whatever policy ApiRequest sets by default.
        request.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest spiceRequest = new SpiceRequest(request, requestListener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getNotifications(DaisyUser user, int offset, RetryingRequestListener<NotificationsResponse> requestListener) {
        ApiRoute endpoint = ApiRoute.NotificationsGet;
        RequestParams params = new RequestParams();
        // Page size is fixed. Only offset varies with the caller: offset 200 sends limit=100 and
        // offset=200.
        int limit = 100;
        params.addParam(":user_id", user.getUserId());
        // Lowercases the user type's enum name and appends "s": a constant named ADMIN is sent as
        // "admins".
        params.addParam(":user_type", user.getUserType().name().toLowerCase() + "s");
        params.addParam("limit", String.valueOf(limit));
        params.addParam("offset", String.valueOf(offset));
        // Uses NotificationsGetRequest instead of a plain ApiRequest, so each notification is
        // parsed by the custom deserializer and any code other than "OK" fails the request.
        NotificationsGetRequest request = new NotificationsGetRequest(this, endpoint, config, params);
        SpiceRequest spiceRequest = new SpiceRequest(request, requestListener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable getNotificationCount(DaisyUser user, RetryingRequestListener<NotificationCountsSingleResponse> requestListener) {
        ApiRoute endpoint = ApiRoute.NotificationsCount;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", user.getUserId());
        params.addParam(":user_type", user.getUserType().name().toLowerCase() + "s");
        // Limits the count to unread notifications.
        params.addParam("filters", "unread");
        ApiRequest request = new ApiRequest<NotificationCountsSingleResponse>(NotificationCountsSingleResponse.class, endpoint, config, params);
        SpiceRequest spiceRequest = new SpiceRequest(request, requestListener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable markAllAsRead(DaisyUser user, RetryingRequestListener<CodeResponse> requestListener) {
        ApiRoute endpoint = ApiRoute.NotificationsMarkAllAsRead;
        RequestParams params = new RequestParams();
        params.addParam(":user_id", user.getUserId());
        ApiRequest request = new ApiRequest<CodeResponse>(CodeResponse.class, endpoint, config, params);
        SpiceRequest spiceRequest = new SpiceRequest(request, requestListener);
        return new RequestExecutable(spiceRequest);
    }
}
