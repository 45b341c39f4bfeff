/*
 * Saves whichever fields differ from their baselines when the save view in the action bar is
 * tapped. It sends at most one name update and one bio update. Each request raises
 * pendingSaveCount before it is sent and its listener lowers it on reply, so the loader shown here
 * stays up until all replies are in.
 */
package com.talmera.android.client.settings.fragments;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;

class SaveClickListener implements View.OnClickListener {

	final ProfileEditFragment fragment;

	SaveClickListener(ProfileEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug(false, ProfileEditFragment.TAG, "onClickSave");

		if (!fragment.fullNameEdit.getText().toString().equals(fragment.originalFullName)) {
			fragment.pendingSaveCount ++;
			// The text is read at click time. The reply listener reads the field again to set the
			// baseline.
			fragment.currentUserApi.updateFullName(new FullNameUpdateRequestListener(fragment),
					fragment.currentUserApi.getUser(), fragment.fullNameEdit.getText().toString()).executeWith(fragment.lifecycleHelper);
		}

		if (!fragment.bioEdit.getText().toString().equals(fragment.originalBio)) {
			fragment.pendingSaveCount ++;
			fragment.currentUserApi.updateBio(new BioUpdateRequestListener(fragment),
					fragment.currentUserApi.getUser(), fragment.bioEdit.getText().toString()).executeWith(fragment.lifecycleHelper);
		}

		fragment.loader.show();
		Utils.hideSoftKeyboard(fragment.getActivity());
		// Action mode is cleared right away. On failure, the update listeners reset the field, and
		// the watcher compares it with the unchanged baseline.
		fragment.clearActionMode();
	}
}
