/*
 * Clears an EditTextWithClear when a touch is released over its clear icon at the right edge.
 */
package com.talmera.android.client.common.views;

import android.view.MotionEvent;
import android.view.View;

class ClearButtonTouchListener implements View.OnTouchListener {
	
	final EditTextWithClear editText;
	
	ClearButtonTouchListener(EditTextWithClear editText) {
		this.editText = editText;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final EditTextWithClear editText = this.editText;
		// The touch counts only when a right drawable is shown and the release x lies past width
		// minus padding minus icon width. For example, width 300, padding 10 and icon 24 give x
		// over 266.
		if (editText.getCompoundDrawables()[2] != null
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > editText.getWidth()
						- editText.getPaddingRight()
						- editText.clearIcon.getIntrinsicWidth()) {
			editText.setText("");
			editText.updateClearIcon();
		}
		// Returns false so the view still handles the touch normally.
		return false;
	}
}
