/*
 * Close button handler for the education header: it hides the inflated header content, then
 * notifies the owner's registered close listener.
 */
package com.talmera.android.client.home.views;

import android.view.View;

class EducationCloseClickListener implements View.OnClickListener {
    final DiscoverHeaderEducationView owner;
    final View rootView;

    EducationCloseClickListener(DiscoverHeaderEducationView owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        // Hides the inflated child only; the owner view's own visibility is left as it is.
        rootView.setVisibility(View.GONE);
        owner.closeListener.onClosed();
    }
}
