/*
 * Handles the outcome of the photo upload request for ChoosePictureFragment. Success hides the
 * busy loader and lets the fragment return its result. Failure first runs the base retrying
 * listener's handling, then shows the error message in a toast, hides the loader and enables the
 * panning view again.
 */
package com.talmera.android.client.settings.fragments;

import android.widget.Toast;

import com.talmera.androidsdk.model.ImageSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

class UploadPhotoCallback extends RetryingRequestListener<ImageSingleResponse> {
    final ChoosePictureFragment fragment;

    UploadPhotoCallback(ChoosePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(ImageSingleResponse response) {
        handleUploadResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException requestError) {
        super.onRequestFailure(requestError);
        Toast.makeText(fragment.getActivity(), "Could not upload photo: " + requestError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        fragment.busyLoader.hide();
        fragment.panningZoom.setEnabled(true);
    }

    public void handleUploadResponse(ImageSingleResponse response) {
        fragment.busyLoader.hide();
        fragment.returnResult();
    }
}
