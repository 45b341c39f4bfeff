/*
 * Forwards a click on the share action to the fragment's submitShare, keeping no state of its own.
 */
package com.talmera.android.client.share;

import android.view.View;

/**
 * An {@link android.view.View.OnClickListener} which submits
 * a share request.
 */
class ActionClickListener implements View.OnClickListener {

    private final ShareContentFragment fragment;

    ActionClickListener(final ShareContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.submitShare();
    }
}
