/*
 * Click handler that switches to the guides-shown state: the hide button becomes visible, the show
 * button is removed from the layout, and the fragment's showGuides runs.
 */
package com.talmera.android.client.settings.fragments;

import android.view.View;

class ShowPanelOneListener implements View.OnClickListener {
    final ChoosePictureFragment fragment;

    ShowPanelOneListener(ChoosePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideGuidesButton.setVisibility(View.VISIBLE);
        fragment.showGuidesButton.setVisibility(View.GONE);
        fragment.showGuides();
    }
}
