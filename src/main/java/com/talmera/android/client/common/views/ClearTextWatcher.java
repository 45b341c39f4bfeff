/*
 * Refreshes the clear icon of an EditTextWithClear on every text change, so the icon is updated as
 * text is typed or removed.
 */
package com.talmera.android.client.common.views;

import android.text.Editable;
import android.text.TextWatcher;

class ClearTextWatcher implements TextWatcher {
	
	final EditTextWithClear editText;
	
	ClearTextWatcher(EditTextWithClear editText) {
		this.editText = editText;
	}

	/**
	 * Only onTextChanged acts; the other two callbacks are empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.updateClearIcon();
	}

}
