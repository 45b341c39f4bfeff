/*
 * Listens for image upload results on top of RetryingRequestListener. A failure is first handed to
 * the parent listener. Both callbacks then fetch the DaisyCoreApi from the global ApiRegistry, and
 * a success is logged at debug level.
 */
package com.talmera.androidsdk.toolbox.core.imagepost.request;

import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class ImageUploadListener<T> extends RetryingRequestListener<T>{

    private static final String TAG = ImageUploadListener.class.getCanonicalName();

    private final String placeholder = null;

    @Override
    public void onRequestFailure(SpiceException retrycount) {
        // The parent's failure handling runs before the registry lookup.
        super.onRequestFailure(retrycount);
        ApiRegistry registry = ApiRegistryProvider.getRegistry();
        DaisyCoreApi api = registry.getApi(DaisyCoreApi.class);
    }

    @Override
    public void onRequestSuccess(T tImageSingleResponse) {
        Log.d(TAG, "Image upload succeeded.");
        ApiRegistry registry = ApiRegistryProvider.getRegistry();
        DaisyCoreApi api = registry.getApi(DaisyCoreApi.class);
    }



}
