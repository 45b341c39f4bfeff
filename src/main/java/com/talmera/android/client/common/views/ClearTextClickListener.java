/*
 * Clears the text of the given FancyEditText's inner editText field whenever the view it listens
 * to is clicked.
 */
package com.talmera.android.client.common.views;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final FancyEditText editText;

    ClearTextClickListener(FancyEditText editor) {
        editText = editor;
    }

    @Override
    public void onClick(View v) {
        editText.editText.setText("");
    }
}
