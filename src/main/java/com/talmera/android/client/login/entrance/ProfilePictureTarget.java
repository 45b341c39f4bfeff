/*
 * Picasso target for the signup profile picture. When the bitmap loads, it is wrapped in an
 * ImageUploadThread with a fixed file name and a size from resources, given to the login activity,
 * and the flow moves on to the social step. When loading fails, the flow moves on without a
 * picture.
 */
package com.talmera.android.client.login.entrance;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageUploadThread;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.login.activities.LoginActivity;

class ProfilePictureTarget
    implements com.squareup.picasso.Target
{

    final SignupStep1Fragment fragment;

    ProfilePictureTarget(SignupStep1Fragment signupstep1fragment)
    {
        fragment = signupstep1fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom source)
    {
            AppLog.log(false, SignupStep1Fragment.TAG, "onBitmapLoaded");
            Log.i(SignupStep1Fragment.TAG, "Found profile picture, uploading.");
            // getDimension returns pixels for the current screen, and this value goes to the
            // upload thread along with the bitmap.
            float f = fragment.getResources().getDimension(R.dimen.photo_crop_max_dimension_upload);
            ImageUploadThread imageuploadthread = new ImageUploadThread(bitmap, "beats_pro.png", f);
            ((LoginActivity)fragment.getActivity()).setUserModel(imageuploadthread);
            fragment.advanceToSocialFragment();
    }

    @Override
    public void onBitmapFailed(Drawable drawable)
    {
        AppLog.log(false, SignupStep1Fragment.TAG, "onBitmapFailed");
        Log.i(SignupStep1Fragment.TAG, "Could not look up profile picture");
        // A failed load still advances, so a missing picture does not block signup.
        fragment.advanceToSocialFragment();
    }

    /**
     * Nothing is shown while the picture loads.
     */
    @Override
    public void onPrepareLoad(Drawable drawable)
    {
    }
}
