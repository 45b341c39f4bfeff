package com.talmera.android.client.share;

import android.view.View;

/**
 * A {@link android.view.View.OnClickListener} that directs keyboard focus to the message box of
 * the {@link ShareContentFragment}.
 */
class FocusClickListener implements View.OnClickListener {

    private final ShareContentFragment fragment;

    FocusClickListener(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Reads the fragment's message box at click time, so the fragment must already have
        // created its views.
        fragment.messageEdit.requestFocus();
    }
}
