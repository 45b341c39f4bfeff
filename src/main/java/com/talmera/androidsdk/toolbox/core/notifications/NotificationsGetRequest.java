/*
 * Fetches a page of notifications in a blocking call. It sends the endpoint and params inherited
 * from ApiRequest, then parses the JSON with a Gson instance that has NotificationsDeserializer
 * registered for Notification. A response whose code is not "OK" becomes a RuntimeException, so
 * only successful responses reach the listener.
 */
package com.talmera.androidsdk.toolbox.core.notifications;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationsDeserializer;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationsResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.google.gson.GsonBuilder;

import org.apache.http.client.HttpClient;

/**
 * A blocking request for a user's notifications.
 */
class NotificationsGetRequest extends ApiRequest {
    final NotificationsApiImpl notificationsApi;

    @Override
    public Object loadDataFromNetwork() {
        // RoboSpice calls this on its worker thread, and the result is delivered as
        // NotificationsResponse.
        return fetchNotifications();
    }

    public NotificationsGetRequest(NotificationsApiImpl notificationsApi, ApiRoute endpoint, ApiRegistry config, RequestParams params) {
        super(NotificationsResponse.class, endpoint, config, params);
        this.notificationsApi = notificationsApi;
    }

    public NotificationsResponse fetchNotifications() {
        HttpClient client = HttpRequestExecutor.createHttpClient(config);
        String responseText = HttpRequestExecutor.executeRequest(endpoint, params, client);
        GsonBuilder gson = new GsonBuilder();
        // Each Notification element is built by NotificationsDeserializer rather than by Gson's
        // default reflection.
        gson.registerTypeAdapter(Notification.class, new NotificationsDeserializer());

        NotificationsResponse info = gson.create().fromJson(responseText, NotificationsResponse.class);

        // An exception thrown here ends loadDataFromNetwork with an error, and the message
        // includes the code the server sent.
        if (!info.getCode().equals("OK")) {
            throw new RuntimeException("Code resonse was not OK. Error occured during API call: " + info.getCode());
        }
        return info;
    }
}
