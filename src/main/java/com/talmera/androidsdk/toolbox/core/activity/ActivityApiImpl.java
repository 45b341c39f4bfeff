/*
 * Turns each activity call into a RequestExecutable in three steps: an ApiRequest that binds the
 * response class, route, shared registry and params; a SpiceRequest that wraps it with a
 * route-plus-type string, the fixed 60000L value and the listener; and a RequestExecutable around
 * that. Nothing is sent here, since running is left to the returned object.
 */
package com.talmera.androidsdk.toolbox.core.activity;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.activities.ActivityResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;

public class ActivityApiImpl implements ActivityApi {

    /**
     * Registry passed in by ActivityApiCache and shared by every request this instance builds.
     */
    private final ApiRegistry client;

    public ActivityApiImpl(final ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable getActivities(RequestParams requestParams, RetryingRequestListener<ActivityResponse> listener, String type) {
		ApiRequest<ActivityResponse> apiRequest = new ApiRequest<ActivityResponse>(ActivityResponse.class,
				ApiRoute.Activities,
				client,
				requestParams);
		// The concatenation uses the enum's string form, so a type of "recent" gives the route
		// name followed by recent, and a null type appends the text null.
		SpiceRequest<ActivityResponse> spiceRequest = new SpiceRequest<ActivityResponse>(apiRequest, ApiRoute.Activities + type, 60000L, listener);
		RequestExecutable requestExecutable = new RequestExecutable(spiceRequest);
		return requestExecutable;
    }

	@Override
	public RequestExecutable getActivityPlaylists(RequestParams requestParams, RetryingRequestListener<PlaylistsResponse> listener, String type) {
		ApiRequest<PlaylistsResponse> apiRequest = new ApiRequest<PlaylistsResponse>(PlaylistsResponse.class,
				ApiRoute.ActivitiesPlaylists,
				client,
				requestParams);
		SpiceRequest<PlaylistsResponse> spiceRequest = new SpiceRequest<PlaylistsResponse>(apiRequest, ApiRoute.ActivitiesPlaylists + type, 60000L, listener);
		RequestExecutable requestExecutable = new RequestExecutable(spiceRequest);
		return requestExecutable;
	}
}
