/*
 * Builds the subscriber-info request chain. An ApiRequest binds the response class, the
 * AttSubscriberInfo route, the stored registry and the caller's params; a SpiceRequest wraps it
 * with the listener, and a RequestExecutable wraps that and is handed back.
 */
package com.talmera.androidsdk.toolbox.core.attsubscriber;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.AttSubscriberInfoResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;

public class AttSubscriberInfoApiImpl implements AttSubscriberInfoApi {
    /**
     * Registry given to every ApiRequest this instance builds; it is fixed when the factory first
     * constructs the instance.
     */
    private final ApiRegistry client;

    public AttSubscriberInfoApiImpl(ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable fetchAttSubscriberInfo(RetryingRequestListener<AttSubscriberInfoResponse> listener, RequestParams params) {
        ApiRequest<AttSubscriberInfoResponse> apiRequest = new ApiRequest<>(
                AttSubscriberInfoResponse.class,
                ApiRoute.AttSubscriberInfo,
                client,
                params);
        // Uses the two-argument SpiceRequest form, so unlike the curator fetches no
        // route-plus-type string or long value is passed.
        SpiceRequest<AttSubscriberInfoResponse> spiceRequest = new SpiceRequest<>(apiRequest, listener);
        spiceRequest.setCancelled(true);

        return new RequestExecutable(spiceRequest);
    }

}
