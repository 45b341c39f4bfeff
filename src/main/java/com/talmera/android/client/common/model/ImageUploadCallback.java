/*
 * Request listener for the upload started by ImageUploadThread: success casts the result to
 * ImageSingleResponse and logs through onImageUploaded, failure logs a warning, both under the
 * thread's log tag. Neither outcome changes any state, and a result of another type throws
 * ClassCastException.
 */
package com.talmera.android.client.common.model;

import android.util.Log;

import com.talmera.androidsdk.model.ImageSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class ImageUploadCallback extends RetryingRequestListener {

    final ImageUploadThread owner;

    ImageUploadCallback(final ImageUploadThread owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(final Object result) {
        onImageUploaded((ImageSingleResponse)result);
    }

    public void onImageUploaded(final ImageSingleResponse response) {
        Log.d(ImageUploadThread.logTag, "Social image uploaded");
    }

    @Override
    public void onRequestFailure(final SpiceException spiceException) {
       Log.w(ImageUploadThread.logTag, "Social image failed to upload");
    }
}
