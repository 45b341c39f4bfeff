/*
 * Callback that PageIndicator uses to pass the newly selected page index to its owner.
 */
package com.talmera.android.client.profile.views;

public interface PageChangeListener {
    public void onPageSelected(int position);
}
