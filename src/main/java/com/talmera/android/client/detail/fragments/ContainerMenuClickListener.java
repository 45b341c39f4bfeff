/*
 * Forwards a tap on the add button, with the tapped view, to the fragment, which opens the menu
 * only once its container is known.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;

/**
 * The page's add button opens the call-to-action menu for the container itself.
 */
class ContainerMenuClickListener implements View.OnClickListener {

    final BaseContainerFragment fragment;

    ContainerMenuClickListener(BaseContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showContainerMenu(v);
    }
}
