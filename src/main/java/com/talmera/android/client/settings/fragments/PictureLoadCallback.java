/*
 * Receives the picture that Picasso loads for ChoosePictureFragment and writes the outcome into
 * that fragment's shared fields. It toggles the busy loader, stores the bitmap that CropBitmapTask
 * later crops, puts the image into the panning view and fits the crop frame. On failure it closes
 * the activity with RESULT_CANCELED.
 */
package com.talmera.android.client.settings.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.talmera.android.client.R;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class PictureLoadCallback implements Target {
    final ChoosePictureFragment fragment;

    PictureLoadCallback(ChoosePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        this.fragment.busyLoader.show();
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, LoadedFrom loadedFrom) {
        this.fragment.busyLoader.hide();
        this.fragment.bitmap = bmp;
        // mode 0 selects crop type 1; any other mode selects crop type 2.
        int cropType = fragment.mode == 0
                ? 1
                : 2;
        this.fragment.panningZoom.setImage(new BitmapDrawable(this.fragment.getResources(), bmp), cropType);
        // set the size of the cropping frame
        if (this.fragment.cropBox != null) {
            int frameWidth = this.fragment.getCropWidth();
            int frameHeight = this.fragment.getCropHeight();
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            // If the picture is smaller than the crop frame in either direction, for example an
            // 800x500 bitmap against a 600x600 frame, a notice view is shown and the crop region
            // is set rather than updated.
            if (bmpWidth < frameWidth || bmpHeight < frameHeight) {
                View v = fragment.getView().findViewById(R.id.choosepicture_little_pic);
                v.setVisibility(View.VISIBLE);
                this.fragment.panningZoom.setCropRegion(frameWidth, frameHeight,
                        this.fragment.cropBox.getX(), this.fragment.cropBox.getY());
            } else {
                this.fragment.panningZoom.updateCropRegion(frameWidth, frameHeight,
                        this.fragment.cropBox.getX(), this.fragment.cropBox.getY());
            }
        }
        // Set last, only after the image and the crop region are in place.
        this.fragment.ready = true;
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        Log.e(ChoosePictureFragment.TAG, "Could not load bitmap");
        this.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        this.fragment.getActivity().finish();
    }
}
