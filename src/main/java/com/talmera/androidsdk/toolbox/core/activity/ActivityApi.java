/*
 * Declares the two activity calls; each returns a RequestExecutable for the caller to run and
 * reports its parsed result to a RetryingRequestListener typed to that endpoint's response model.
 */
package com.talmera.androidsdk.toolbox.core.activity;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.activities.ActivityResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * This Api interface is used to access the Activities API endpoints
 *
 */
public interface ActivityApi extends Api {

    /**
     * The type string is appended to the route name when the request is built.
     */
    RequestExecutable getActivities(final RequestParams requestParams, final RetryingRequestListener<ActivityResponse> listener, final String type);

	RequestExecutable getActivityPlaylists(RequestParams requestParams, RetryingRequestListener<PlaylistsResponse> listener, String type);

}
