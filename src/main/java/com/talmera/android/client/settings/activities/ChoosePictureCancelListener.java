/*
 * Finishes the ChoosePictureActivity it was built with when clicked; it serves as that activity's
 * cancel button.
 */
package com.talmera.android.client.settings.activities;

import android.view.View;

class ChoosePictureCancelListener implements View.OnClickListener {

    final ChoosePictureActivity activity;

    ChoosePictureCancelListener(ChoosePictureActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }

}
