package com.talmera.androidsdk.toolbox.core.event;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.HashMap;
import java.util.List;

/**
 * Contract for sending batches of event maps. Each map in the list is serialized by Gson as one
 * JSON object.
 */
public interface EventApi extends Api {

    /**
     * Post events to the Events server
     * @param events the list of events to be sent
     * @param listener receives the server response
     * @return the abstract request that you must execute to listen for the response
     */
    RequestExecutable postEvents(List<HashMap<String, Object>> events, RetryingRequestListener<CodeResponse> listener);
}
