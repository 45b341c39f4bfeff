/*
 * Receives a panel's slide offset and its expanded, collapsed or hidden changes.
 */
package com.talmera.android.client.player.playback2;

import android.view.View;

public interface PanelListener {
    void onSlide(float slideOffset);
    void onPanelExpanded(View panel);
    void onPanelCollapsed(View panel);
    void onPanelHidden(View panel);
}
