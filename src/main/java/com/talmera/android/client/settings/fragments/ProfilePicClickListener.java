/*
 * Starts choosing a new profile picture. It stores pickMode 0 and follow-up request code 4097 on
 * the fragment, then opens the system image picker under request code 4096. onActivityResult
 * treats that code as a picker result for either image and hands the pick to
 * ChoosePictureActivity.
 */
package com.talmera.android.client.settings.fragments;

import android.content.Intent;
import android.view.View;

class ProfilePicClickListener implements View.OnClickListener {
	final ProfileEditFragment fragment;

	ProfilePicClickListener(ProfileEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pickMode = 0;
		fragment.pendingRequestCode = 4097;
		Intent selectPictureIntent = new Intent(Intent.ACTION_PICK);
		selectPictureIntent.setType("image/*");
		fragment.startActivityForResult(selectPictureIntent, 4096);
	}
}
