/*
 * Hosts ChoosePictureFragment under a custom action bar with cancel and save buttons. Save asks
 * the fragment to start cropping through ChoosePictureSaveListener. Cancel finishes the activity
 * through ChoosePictureCancelListener without setting a result.
 */
package com.talmera.android.client.settings.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.settings.fragments.ChoosePictureFragment;

public class ChoosePictureActivity extends BaseActivity {

    /**
     * Package-private so ChoosePictureSaveListener can call startCrop on it. It is the fragment
     * declared in the layout, so it can only be found by id after setContentView.
     */
    ChoosePictureFragment pictureFragment;

    private View.OnClickListener cancelListener = new ChoosePictureCancelListener(this);
    private View.OnClickListener saveListener = new ChoosePictureSaveListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_picture);
        pictureFragment = (ChoosePictureFragment) getSupportFragmentManager().findFragmentById(R.id.choose_picture_fragment);

        LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbar_cancel_save, null);
        // Both dimensions fill the action bar, so the inflated cancel-and-save view spans the
        // bar's full width, centred.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);

        v.findViewById(R.id.actionbar_save_button).setOnClickListener(saveListener);
        v.findViewById(R.id.actionbar_cancel_button).setOnClickListener(cancelListener);

        // Finally, set up the Action Bar to show the view created
        ActionBar actionBar = getSupportActionBar();
        // The home button, home display and title are all turned off, so only the custom view
        // shows in the bar.
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(v, params);
    }
}
