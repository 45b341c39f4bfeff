/*
 * Decides after each edit of the name or bio field whether there are unsaved changes. It refreshes
 * the bio counter, then enters action mode when either field differs from its baseline, or clears
 * it when both match again. Typing a change and then undoing it therefore removes the save header.
 * One instance serves both fields.
 */
package com.talmera.android.client.settings.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class ProfileTextWatcher implements TextWatcher {

	final ProfileEditFragment fragment;

	ProfileTextWatcher(ProfileEditFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter is recomputed from the bio field even when the edit was in the name field.
		fragment.updateRemainingChars(fragment.bioEdit.getText().toString());
		if (!fragment.bioEdit.getText().toString().equals(fragment.originalBio)
				|| !fragment.fullNameEdit.getText().toString().equals(fragment.originalFullName)) {
			fragment.beginActionMode();
		} else if (fragment.bioEdit.getText().toString().equals(fragment.originalBio)
				&& fragment.fullNameEdit.getText().toString().equals(fragment.originalFullName)) {
			fragment.clearActionMode();
		}
	}
}
