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
        this.fragment.loadingIndicator.show();
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, LoadedFrom loadedFrom) {
        this.fragment.loadingIndicator.hide();
        this.fragment.chosenBitmap = bmp;
        int cropType = fragment.pictureSource == 0
                ? 1
                : 2;
        this.fragment.cropView.setPicture(new BitmapDrawable(this.fragment.getResources(), bmp), cropType);
        // set the size of the cropping frame
        if (this.fragment.cropFrameView != null) {
            int frameWidth = this.fragment.getCropFrameWidth();
            int frameHeight = this.fragment.getCropFrameHeight();
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            if (bmpWidth < frameWidth || bmpHeight < frameHeight) {
                View v = fragment.getView().findViewById(R.id.choosepicture_little_pic);
                v.setVisibility(View.VISIBLE);
                this.fragment.cropView.setCropFrameForSmallPicture(frameWidth, frameHeight,
                        this.fragment.cropFrameView.getX(), this.fragment.cropFrameView.getY());
            } else {
                this.fragment.cropView.setCropFrame(frameWidth, frameHeight,
                        this.fragment.cropFrameView.getX(), this.fragment.cropFrameView.getY());
            }
        }
        this.fragment.pictureLoaded = true;
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        Log.e(ChoosePictureFragment.TAG, "Could not load bitmap");
        this.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        this.fragment.getActivity().finish();
    }
}
