package com.talmera.androidsdk.toolbox.core.track;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.SingleTrackResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.RequestParam;

/**
 * This Api is used to access the Track API endpoints
 *
 */
public interface TrackApi extends Api {

	/**
	 * get a track by the specified id
	 * @param requestParams any request parameters to customize the request
	 * @return the executable request
	 */
	RequestExecutable getTrack(RequestParam requestParams, final RetryingRequestListener<SingleTrackResponse> listener, final String trackId);
}
