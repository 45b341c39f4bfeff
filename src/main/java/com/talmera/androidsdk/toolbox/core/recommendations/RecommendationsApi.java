package com.talmera.androidsdk.toolbox.core.recommendations;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.RecommendationsResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * This interface specifies the operations associated with the Discover API: querying the featured and editor pick
 * content. The corresponding implementation can be found
 * in {@link com.talmera.androidsdk.toolbox.core.recommendations.RecommendationsApiImpl}.
 * <p/>
 * All request methods return a {@link com.talmera.androidsdk.toolbox.core.request.RequestExecutable} Object
 * wrapping the request.
 */
public interface RecommendationsApi extends Api {

    /**
     * Query for all available featured discover content.
     *
     * @param listener The {@link com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener} that should
     *                 be invoked when the asynchronous task is complete.
     * @param filter   A String appended to the route to form the cache key of the corresponding request, telling
     *                 similar calls to the Discover API apart.
     *
     * @return A {@link com.talmera.androidsdk.toolbox.core.request.RequestExecutable} Object wrapping the request.
     */
    public RequestExecutable fetchDiscoverFeatured(RetryingRequestListener<RecommendationsResponse> listener,
                                                   String filter);

    /**
     * Query for all available editor's pick discover content.
     *
     * @param listener The {@link com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener} that should
     *                 be invoked when the asynchronous task is complete.
     * @param filter   A String appended to the route to form the cache key of the corresponding request, telling
     *                 similar calls to the Discover API apart.
     *
     * @return A {@link com.talmera.androidsdk.toolbox.core.request.RequestExecutable} Object wrapping the request.
     */
    public RequestExecutable fetchEditorPicks(RetryingRequestListener<RecommendationsResponse> listener,
                                              String filter);
}
