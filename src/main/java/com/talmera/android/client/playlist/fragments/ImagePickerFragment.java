/*
 * Base for fragments that let the user choose an image. pickImage opens the system content chooser
 * and asks for result 4096; handlePickResult sends the picked uri to ChoosePictureActivity under
 * 4115; showImage records the final uri and loads it into a view. Subclasses must route each
 * result to its handler.
 */
package com.talmera.android.client.playlist.fragments;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.settings.activities.ChoosePictureActivity;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;

import java.io.File;

/**
 * Base of the screens that take a picture from the gallery: the picture picked (result 4096) is
 * cropped square (result 4115), and the cropped file is shown and kept for upload.
 */
public abstract class ImagePickerFragment extends BaseFragment {

    /**
     * The cropped picture, as a file and as its uri; null until one is chosen.
     */
    protected File imageFile;
    protected Uri imageUri;

    /**
     * Opens the gallery.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The result comes back under 4096, and the subclass must pass it to handlePickResult.
        startActivityForResult(intent, 4096);
    }

    /**
     * The picture picked goes to be cropped square.
     */
    protected void handlePickResult(Intent data) {
        Intent crop = new Intent(getActivity(), ChoosePictureActivity.class);
        crop.putExtra("Mode", 2);
        // The picked content uri goes to ChoosePictureActivity under the extra Image, together
        // with Mode 2.
        crop.putExtra("Image", data.getData());
        startActivityForResult(crop, 4115);
    }

    /**
     * Shows the cropped picture, which becomes the one to upload.
     */
    protected void showImage(Uri uri, ImageView view) {
        imageUri = uri;
        // The file is built from the uri's path alone, so this expects a uri whose path is a file
        // on the device.
        imageFile = new File(uri.getPath());
        ImageLoaderHelper.loadUriImage(getActivity(), view, uri, ImageSize.LARGE, R.drawable.u_placeholder_container_l);
    }
}
