/*
 * Declares the image post API as a registry Api. Both entry points take a retrying listener and
 * upload parameters, and return a RequestExecutable for the caller to run.
 */
package com.talmera.androidsdk.toolbox.core.imagepost;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.ImageSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageUploadRequestParams;

public interface ImagePostApi extends Api {

    /**
     * Implementations only build the request here; it is sent when the returned RequestExecutable
     * is run.
     */
    public RequestExecutable postImage(RetryingRequestListener<ImageSingleResponse> listener,
                                       ImageUploadRequestParams params);

    /**
     * The form some callers use for postImage.
     */
    public RequestExecutable uploadImage(RetryingRequestListener<ImageSingleResponse> listener,
                                         ImageUploadRequestParams params);
}
