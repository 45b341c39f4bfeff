/*
 * Callback run after the education header's close button hides the panel.
 */
package com.talmera.android.client.home.views;

public interface EducationalPanelCloseListener{
    public void onClosed();
}
