/*
 * Sets the header photo container's height to the fragment view's height plus a shadow dimension,
 * for example 600 + 20 = 620 px. It runs from a post so the height is already measured.
 */
package com.talmera.android.client.profile.detail;

import android.widget.LinearLayout;

import com.talmera.android.client.R;

class HeaderResizeTask implements Runnable {
    final BaseUserProfileFragment fragment;
    HeaderResizeTask(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        int shadowSize = (int)fragment.getResources().getDimension(R.dimen.triangle10);
        int height = fragment.getView().getHeight() + shadowSize;
        fragment.headerPhotoContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height));
        fragment.headerPhotoContainer.invalidate();
    }
}
