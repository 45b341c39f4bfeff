/*
 * Crops the bitmap held by a ChoosePictureFragment to a given rectangle, shrinks it so neither
 * side is larger than a dimension resource, writes it as a PNG into the cache and then, on the
 * main thread, hands the file to the fragment's uploadImage. doInBackground delegates to
 * cropBitmap and onPostExecute delegates to uploadPhoto, so the fragment's bitmap and activity are
 * read off the main thread. The fragment reference is shared with the caller, which can clear it
 * through detachFragment.
 */
package com.talmera.android.client.settings.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageFileWriter;

import java.io.File;

/**
 * Background task that the user starts when clicking the "Upload" button.
 * The task crops the chosen picture according to the cropping rectangle,
 * scales it down if needed, stores it in the cache and hands the file
 * to the fragment for uploading.
 * It stores a reference to the fragment that started it in order to access
 * the fragment's data; {@link #detachFragment()} clears that reference.
 */
class CropBitmapTask extends AsyncTask<Void,Void,File> {

    /**
     * Reference to the choose picture fragment that started the task
     */
    private ChoosePictureFragment fragment;

    /**
     * Cropping rectangle used to crop the bitmap
     */
    private Rect cropRect;


    /**
     * Constructor
     * @param chooseFragment choose picture fragment reference
     * @param rect cropping rectangle
     */
    public CropBitmapTask(ChoosePictureFragment chooseFragment, Rect rect) {
        this.fragment = chooseFragment;
        this.cropRect = rect;
    }

    @Override
    protected File doInBackground(Void... params) {
        return cropBitmap(params);
    }

    @Override
    protected void onPostExecute(File file) {
        uploadPhoto(file);
    }

    /**
     * Crops the bitmap, runs in a background thread.
     * @return cached file object storing the cropped bitmap
     */
    protected File cropBitmap(Void... params) {
        Context context = fragment.getActivity();

        // Crop chosen bitmap according to the cropping rectangle size
        Bitmap b = fragment.bitmap;
        // cropRect is in the source bitmap's pixel coordinates and must lie inside it, because
        // Bitmap.createBitmap throws IllegalArgumentException when the rectangle runs past the
        // edges.
        Bitmap croppedBitmap = Bitmap.createBitmap(b, cropRect.left, cropRect.top,
                                                      cropRect.width(), cropRect.height(), null, false);
        // Shrink the bitmap if it is still too large
        float maxSize = context.getResources().getDimension(R.dimen.photo_crop_max_dimension_upload);
        int bitmapWidth = croppedBitmap.getWidth();
        int bitmapHeight = croppedBitmap.getHeight();
        float scale = 1;
        // The longer side sets the factor so both sides end within maxSize and the aspect ratio is
        // kept: a 2000x1000 crop with maxSize 1000 gives scale 0.5 and a 1000x500 result. A square
        // crop takes the height branch with the same result, and a crop already small enough keeps
        // scale 1.
        if (bitmapWidth > maxSize || bitmapHeight > maxSize) {
            if (bitmapWidth > bitmapHeight) {
                scale = maxSize / bitmapWidth;
            } else {
                scale = maxSize / bitmapHeight;
            }
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, (int) (scale * bitmapWidth),
                (int)(scale * bitmapHeight), false);
        // With scale 1 the platform can return the very same bitmap, and recycling it would
        // destroy the pixels that are about to be written.
        if (croppedBitmap != scaledBitmap) {
            croppedBitmap.recycle();
        }

        File file;
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is the fallback. The fixed file name means each run overwrites the previous upload
        // file.
        if (context.getExternalCacheDir() != null) {
             file = new File(context.getExternalCacheDir(), "photo_upload.png");
        } else {
            file = new File(context.getCacheDir(), "photo_upload.png");
        }
        ImageFileWriter.write(file, scaledBitmap);
        return file;
    }

    /**
     * Hands the cached file to the fragment for uploading.
     * @param cachedFile cached file storing the cropped bitmap
     */
    protected void uploadPhoto(File cachedFile) {
        // Runs on the main thread, and the file goes to the fragment only while the task is not
        // cancelled.
        if (!isCancelled()) {
            fragment.uploadImage(cachedFile);
        }
    }

    /**
     * Clears the fragment reference in this task.
     */
    public void detachFragment() {
        fragment = null;
    }


}
