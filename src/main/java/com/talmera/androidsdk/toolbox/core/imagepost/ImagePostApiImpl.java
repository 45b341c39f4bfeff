/*
 * Posts images by wrapping the upload parameters in an ApiResponseRequest for the ImagePost route.
 * It then layers a SpiceRequest and a RequestExecutable on top, so the caller decides when the
 * request runs. uploadImage is the same call under another name.
 */
package com.talmera.androidsdk.toolbox.core.imagepost;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.ImageSingleResponse;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.toolbox.core.imagepost.request.ApiResponseRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.retry.NoRetryPolicy;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageUploadRequestParams;

public class ImagePostApiImpl implements ImagePostApi {

    private final ApiRegistry client;

    public ImagePostApiImpl(ApiRegistry client) {
        this.client = client;
    }

    @Override
    public RequestExecutable postImage(RetryingRequestListener<ImageSingleResponse> listener, ImageUploadRequestParams params) {
        // The params are turned into the request body now, when the request is built, not when it
        // is sent.
        ApiResponseRequest<ImageSingleResponse> request = new ApiResponseRequest<ImageSingleResponse>(ImageSingleResponse.class,
                               ApiRoute.ImagePost, client, params.buildParams());
        // A NoRetryPolicy is set, so the request's own retry policy never resends a failed upload.
        request.setRetryPolicy(new NoRetryPolicy());
        SpiceRequest<ImageSingleResponse> spiceRequest = new SpiceRequest<ImageSingleResponse>(request, listener);
        return new RequestExecutable(spiceRequest);
    }

    @Override
    public RequestExecutable uploadImage(RetryingRequestListener<ImageSingleResponse> listener,
                                         ImageUploadRequestParams params) {
        // Delegates, so both methods build the same request.
        return postImage(listener, params);
    }
}
