/*
 * Routes taps on the dimmed background to toggleOptions, which closes an open options menu first
 * and otherwise the whole CTA menu.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final CTAMenuFragment fragment;

    BackgroundClickListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleOptions();
    }
}
