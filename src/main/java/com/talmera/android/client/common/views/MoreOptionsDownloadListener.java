/*
 * Links download state to the menu: a start shows the add row unless the menu is in My Library,
 * and a stop closes the menu.
 */
package com.talmera.android.client.common.views;

/**
 * Updates the menu when a download starts or stops.
 */
class MoreOptionsDownloadListener implements DownloadStateListener {
    final CTAMoreOptionsMenu menu;

    MoreOptionsDownloadListener(CTAMoreOptionsMenu moreOptionsMenu) {
        menu = moreOptionsMenu;
    }

    @Override
    public void onStart() {
        if (!menu.parentFragmentIsMyLibrary) {
            menu.addRow.onShow();
        }
    }

    @Override
    public void onStop() {
        menu.animateOut();
    }
}
