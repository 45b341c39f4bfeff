/*
 * Discards unsaved edits when the cancel view in the custom action bar is tapped. Both fields are
 * reset to the last loaded or saved values with the cursor at the end, the keyboard is hidden and
 * the normal action bar is restored.
 */
package com.talmera.android.client.settings.fragments;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;

class CancelClickListener implements View.OnClickListener {
	final ProfileEditFragment fragment;

	CancelClickListener(ProfileEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug(false, ProfileEditFragment.TAG, "onClickCancel");

		fragment.fullNameEdit.setText(fragment.originalFullName);
		fragment.fullNameEdit.setSelection(fragment.originalFullName.length());
		fragment.bioEdit.setText(fragment.originalBio);
		fragment.bioEdit.setSelection(fragment.originalBio.length());

		Utils.hideSoftKeyboard(fragment.getActivity());
		// The inActionMode guard makes this call a no-op if the watcher has already cleared action
		// mode after the reset.
		fragment.clearActionMode();
	}
}
