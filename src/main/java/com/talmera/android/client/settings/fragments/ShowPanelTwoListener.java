/*
 * Click handler that reverses ShowPanelOneListener: the show button returns, the hide button is
 * removed from the layout, and the fragment's hideGuides runs, so exactly one of the two buttons
 * is visible.
 */
package com.talmera.android.client.settings.fragments;

import android.view.View;

class ShowPanelTwoListener implements View.OnClickListener {
    final ChoosePictureFragment fragment;

    ShowPanelTwoListener(ChoosePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideGuidesButton.setVisibility(View.GONE);
        fragment.showGuidesButton.setVisibility(View.VISIBLE);
        fragment.hideGuides();
    }
}
