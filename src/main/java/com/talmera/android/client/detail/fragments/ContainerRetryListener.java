/*
 * Holds the fragment and a flag fixed at construction. BaseContainerFragment creates one of each
 * kind, and each click calls the matching retry hook, which subclasses may override.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;

/**
 * Retry on a container page: the error state's button loads everything again, the list footer's
 * button the tracks.
 */
class ContainerRetryListener implements View.OnClickListener {

    final BaseContainerFragment fragment;
    final boolean tracksOnly;

    ContainerRetryListener(BaseContainerFragment fragment, boolean tracksOnly) {
        this.fragment = fragment;
        this.tracksOnly = tracksOnly;
    }

    @Override
    public void onClick(View v) {
        if (tracksOnly) {
            fragment.onRetryTracksClicked();
        } else {
            fragment.onRetryClicked();
        }
    }
}
