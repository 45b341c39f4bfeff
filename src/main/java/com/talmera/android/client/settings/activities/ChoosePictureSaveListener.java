/*
 * Forwards a click on the action bar's save button to the activity's picture fragment, which
 * starts cropping.
 */
package com.talmera.android.client.settings.activities;

import android.view.View;

class ChoosePictureSaveListener implements View.OnClickListener {

    final ChoosePictureActivity activity;

    ChoosePictureSaveListener(ChoosePictureActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.pictureFragment.startCrop();
    }
}
