/*
 * Forwards taps on the profile name or photo to the fragment's onHeaderClick.
 */
package com.talmera.android.client.profile.detail;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final BaseUserProfileFragment fragment;
    HeaderClickListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.onHeaderClick();
    }

}
