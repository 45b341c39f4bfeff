/*
 * Declares the single playback call, which builds a metadata request from StreamParams and hands
 * results to the listener.
 */
package com.talmera.androidsdk.toolbox.core.playback;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.PlaybackMetadataSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamParams;

public interface PlaybackApi extends Api {
    /**
     * In PlaybackApiImpl, the flag decides whether the returned executable is bound to a spice
     * manager.
     */
    public RequestExecutable fetchPlaybackMetadata(final StreamParams params,
            final RetryingRequestListener<PlaybackMetadataSingleResponse> listener, boolean executeAsSpiceRequest);
}
