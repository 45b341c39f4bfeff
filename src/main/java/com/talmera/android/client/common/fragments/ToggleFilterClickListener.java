/*
 * Overlay click handler installed by showFilterOverlay. A tap anywhere on the overlay closes the
 * open filter, and does nothing if it is already closed.
 */
package com.talmera.android.client.common.fragments;

import android.view.View;

class ToggleFilterClickListener implements View.OnClickListener {

    final MyMusicPagerFragment fragment;
    ToggleFilterClickListener(MyMusicPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeFilterIfOpen();
    }
}
