/*
 * Filters an image response down to the images whose intent is "gallery" and hands them to the bio
 * fragment's gallery view. If none qualify, the gallery is hidden entirely. A failed request is
 * only logged and leaves the gallery as laid out.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;
import android.view.View;

import com.talmera.androidsdk.model.ImageMultiResponse;
import com.talmera.androidsdk.model.ImageObject;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;

class CuratorGalleryListener extends RetryingRequestListener<ImageMultiResponse> {
    final CuratorBioFragment fragment;

    CuratorGalleryListener(CuratorBioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(ImageMultiResponse result) {
        showGallery(result);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        Log.e(CuratorBioFragment.tag, "Failure loading the Curator Gallery Images API", requestError);
    }

    public void showGallery(ImageMultiResponse result)
    {
        ArrayList<ImageObject> galleryImages = new ArrayList<ImageObject>();
        for (ImageObject obj : result.getData()) {
            // The match is exact and case-sensitive. For example, intents "gallery", "cover",
            // "Gallery" yield one image, and getIntent must be non-null.
            if (obj.getIntent().equals("gallery")) {
                galleryImages.add(obj);
            }
        }
        if (galleryImages.size() > 0) {
            fragment.gallery.setImageObjects(galleryImages);
        } else {
            fragment.gallery.setVisibility(View.GONE);
        }
    }

}
