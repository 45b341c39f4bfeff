package com.talmera.android.client.settings.fragments;

import android.widget.Toast;

import com.talmera.androidsdk.model.ImageSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.d.a.a.d.a.e;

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
    public void onRequestFailure(e requestError) {
        super.onRequestFailure(requestError);
        Toast.makeText(fragment.getActivity(), "Could not upload photo: " + requestError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        fragment.loadingIndicator.hide();
        fragment.cropView.setEnabled(true);
    }

    public void handleUploadResponse(ImageSingleResponse response) {
        fragment.loadingIndicator.hide();
        fragment.finishUpload();
    }
}
