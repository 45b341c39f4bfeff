/*
 * Declares the single subscriber-info request. The caller passes a listener typed to
 * AttSubscriberInfoResponse first and the RequestParams second, and gets back a RequestExecutable.
 */
package com.talmera.androidsdk.toolbox.core.attsubscriber;

import com.talmera.androidsdk.model.AttSubscriberInfoResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

public interface AttSubscriberInfoApi extends com.talmera.androidsdk.b.a.Api {
    public RequestExecutable fetchAttSubscriberInfo(RetryingRequestListener<AttSubscriberInfoResponse> listener, RequestParams params);
}
