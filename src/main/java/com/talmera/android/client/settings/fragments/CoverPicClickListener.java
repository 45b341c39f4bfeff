/*
 * Starts choosing a new cover image. It stores pickMode 1 and follow-up request code 4098 on the
 * fragment, then opens the system image picker under request code 4096.
 * ProfileEditFragment.onActivityResult later forwards those two values to ChoosePictureActivity
 * and handles its 4098 result as a cover update.
 */
package com.talmera.android.client.settings.fragments;

import android.content.Intent;
import android.view.View;

class CoverPicClickListener implements View.OnClickListener {
	final ProfileEditFragment fragment;

	CoverPicClickListener(ProfileEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pickMode = 1;
		fragment.pendingRequestCode = 4098;
		Intent selectPictureIntent = new Intent(Intent.ACTION_PICK);
		selectPictureIntent.setType("image/*");
		fragment.startActivityForResult(selectPictureIntent, 4096);
	}
}
