/*
 * Finishes the GenericSettingActivity it holds when clicked; it is set on the back arrow of that
 * activity's custom action bar.
 */
package com.talmera.android.client.settings.activities;

import android.view.View;

class GenericBackListener implements View.OnClickListener {

    final GenericSettingActivity activity;

    GenericBackListener(GenericSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
