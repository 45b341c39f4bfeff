/*
 * Background thread that scales a bitmap, writes it to a cache file and uploads that file as a
 * user image. The constructor only stores the bitmap, file name and scale; run does the work in
 * order, because the upload reads the file the write step produced. The request goes through the
 * image post API, runs on the spice manager, and its outcome reaches ImageUploadCallback.
 */
package com.talmera.android.client.common.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.cache.ImageFileWriter;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.imagepost.ImagePostApi;
import com.talmera.androidsdk.toolbox.core.requestparams.ContentType;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageType;
import com.talmera.androidsdk.toolbox.core.requestparams.ImageUploadRequestParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.io.File;

public class ImageUploadThread extends Thread {

    static final String logTag = ImageUploadThread.class.getCanonicalName();
    private Bitmap bitmap;
    private String fileName;
    private float scale;

    public ImageUploadThread(Bitmap bitmap, String fileName, float scale) {
        super();
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.scale = scale;
    }

    @Override
    public void run() {
        //scale the bitmap
        Log.d(logTag, "inside thread run, scaling.. ");
        Bitmap scaledBitmap = ImageLoaderHelper.scaleBitmap(bitmap, scale);
        // scaleBitmap may return the same instance; the original is recycled only when a new
        // bitmap came back, so the bitmap written below is never the recycled one, but the
        // caller's bitmap may no longer be usable afterwards.
        if(bitmap != scaledBitmap){
            bitmap.recycle();
        }

        //save the file to disk
        Log.d(logTag, "inside thread save to file");
        Context appContext = BeatsApplication.getAppContext();
        // External cache is preferred, and the internal cache is used when getExternalCacheDir
        // returns null, for example when external storage is unavailable.
        File dir = (appContext.getExternalCacheDir() != null) ?
                appContext.getExternalCacheDir() : appContext.getCacheDir();
        File file = new File(dir, fileName);
        ImageFileWriter.write(file, scaledBitmap);

        //upload to server service
        Log.d(logTag, "Uploading image " + file);

        ImagePostApi imagePostService = ApiRegistryProvider.getRegistry().get(ImagePostApi.class);

        // Get the current user's id for uploading the photo
        String userId = ApiRegistryProvider.getRegistry().get(UserApi.class).getUser().getUserId();

        // Sanity check: the upload needs a user id
        if(userId == null || userId.length() == 0) {
            // A missing id is only logged; the request below is still built and sent with it.
            Log.e(logTag, "Could not retrieve user ID for uploading photo!");
        }

        // Create request params, set api-specific params, and execute the request
        final ImageUploadRequestParams params = new ImageUploadRequestParams(userId);
        // Marks the upload as a user image of the default type, with the file from the write step
        // as payload.
        params.setType(ContentType.USERS);
        params.setUploadFile(file);
        // Set the intent.
        params.setIntent(ImageType.DEFAULT);
        DaisySpiceManager manager =
                ApiRegistryProvider.getRegistry().get(DaisyCoreApi.class).getSpiceManager();

        // A new callback is made for each upload and holds this thread as its owner.
        imagePostService.uploadImage(new ImageUploadCallback(this), params).execute(manager);
    }

}
