/*
 * Closes only the options menu when its landscape-only backdrop is tapped.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;

class OptionsBackgroundClickListener implements View.OnClickListener {
    final CTAMenuFragment fragment;

    OptionsBackgroundClickListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.hideOptionsMenu();
    }
}
