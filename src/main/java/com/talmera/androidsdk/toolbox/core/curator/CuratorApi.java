/*
 * Declares the curator requests. Each one returns a RequestExecutable and reports to a listener
 * typed to its response model; getCuratorImageUrl instead returns a URL string directly.
 */
package com.talmera.androidsdk.toolbox.core.curator;

import com.talmera.androidsdk.model.CuratorBioResponse;
import com.talmera.androidsdk.model.CuratorResponse;
import com.talmera.androidsdk.model.ImageMultiResponse;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.SingleCuratorResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.List;

public interface CuratorApi extends com.talmera.androidsdk.b.a.Api {
    /**
     * In CuratorApiImpl, requestType becomes the only caller-supplied part of the string handed to
     * SpiceRequest, appended to the route.
     */
    public RequestExecutable fetchCurators(RequestParams params,
                                           RetryingRequestListener<CuratorResponse> listener,
                                           String requestType);

    /**
     * isCooldowned true picks the two-argument SpiceRequest form; false adds the
     * CuratorById-plus-requestType string and 3600000L.
     */
    public RequestExecutable fetchCuratorById(String curatorId,
                                              RetryingRequestListener<SingleCuratorResponse> listener,
                                              String requestType,
                                              boolean isCooldowned);

    /**
     * Takes no requestType, so the implementation builds its request without any extra key string
     * or long value.
     */
    public RequestExecutable fetchCuratorsByIds(List<String> curatorsIds,
                                                RetryingRequestListener<CuratorResponse> listener);

    /**
     * Creates no request object: the implementation only formats a URL from the id and style.
     */
    String getCuratorImageUrl(String curatorId,
                              CuratorImageStyle style);

    public RequestExecutable fetchCuratorPlaylists(RequestParams params,
                                                   RetryingRequestListener<PlaylistsResponse> listener,
                                                   String requestType);

    /**
     * The bio and image fetches both take a bare id that the implementation stores under ":id".
     */
    public RequestExecutable fetchCuratorBio(String id,
                                             RetryingRequestListener<CuratorBioResponse> listener,
                                             String request_type);

    public RequestExecutable fetchCuratorImages(String id,
                                                RetryingRequestListener<ImageMultiResponse> listener,
                                                String request_type);
}
