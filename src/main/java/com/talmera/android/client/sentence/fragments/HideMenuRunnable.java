/*
 * Hides the CTA menu and its separator, but only while the fragment still has a view, so a run
 * after the view is gone does nothing.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.View;

class HideMenuRunnable implements Runnable {
    final MenuHideAnimationListener owner;

    HideMenuRunnable(MenuHideAnimationListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        if(owner.fragment.getView() != null) {
            owner.fragment.ctaMenu.setVisibility(View.GONE);
            owner.fragment.separatorView.setVisibility(View.GONE);
        }
    }
}
