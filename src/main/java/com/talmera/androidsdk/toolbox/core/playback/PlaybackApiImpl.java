/*
 * Builds playback metadata requests from StreamParams against the Playback_daisy route and returns
 * them unsent inside a RequestExecutable. The caller's flag chooses whether that executable is
 * tied to the core API's spice manager.
 */
package com.talmera.androidsdk.toolbox.core.playback;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.PlaybackMetadataSingleResponse;
import com.talmera.androidsdk.toolbox.core.http.ApiRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

public class PlaybackApiImpl implements PlaybackApi {

    private final ApiRegistry client;

    public PlaybackApiImpl(final ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable fetchPlaybackMetadata(final StreamParams params, final RetryingRequestListener<PlaybackMetadataSingleResponse> listener, boolean executeAsSpiceRequest) {
        // Uses params.buildParams() rather than buildRequest as the onboarding calls do, and a
        // null params throws here.
        final ApiRequest<PlaybackMetadataSingleResponse> request =
                new ApiRequest<>(PlaybackMetadataSingleResponse.class,
                        ApiRoute.Playback_daisy, client, params.buildParams());
        final RequestExecutable requestExecutable;

        // Both branches wrap the same ApiRequest in an identical SpiceRequest. They differ only in
        // the withSpiceManager binding.
        if (executeAsSpiceRequest) {
            // Bind the request to the shared spice manager of the core API
            final DaisySpiceManager spiceManager = client.getApi(DaisyCoreApi.class).getSpiceManager();
            final SpiceRequest<PlaybackMetadataSingleResponse> spiceRequest =
                    new SpiceRequest<>(request, listener);
            requestExecutable = new RequestExecutable(spiceRequest).withSpiceManager(spiceManager);
        } else {
            final SpiceRequest<PlaybackMetadataSingleResponse> spiceRequest =
                    new SpiceRequest<>(request, listener);
            // Without the flag, the executable carries no spice manager of its own.
            requestExecutable = new RequestExecutable(spiceRequest);
        }

        return requestExecutable;
    }
}
