/*
 * Click handler that launches the system image picker from the fragment.
 */
package com.talmera.android.client.onboarding.flow;

import android.content.Intent;
import android.view.View;

/**
 * Opens the image picker for the profile photo; the picked image comes back to the fragment under
 * request code 1 and is then cropped.
 */
class ProfileClickListener implements View.OnClickListener {

    final OnboardingFragment fragment;

    ProfileClickListener(final OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent selectPictureIntent = new Intent(Intent.ACTION_PICK);
        // The wildcard MIME type lets the picker offer images of any format.
        selectPictureIntent.setType("image/*");
        // Starting the activity from the fragment makes the fragment's onActivityResult receive
        // the picked image.
        fragment.startActivityForResult(selectPictureIntent, 1);
    }
}
