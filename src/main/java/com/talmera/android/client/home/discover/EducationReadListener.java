/*
 * Records in AppPreferences that the Just for You education panel has been read, as soon as the
 * panel reports that it was closed.
 */
package com.talmera.android.client.home.discover;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.home.views.EducationalPanelCloseListener;

/**
 * Once closed, the Just for You education panel does not show again.
 */
class EducationReadListener implements EducationalPanelCloseListener {

    @Override
    public void onClosed() {
        AppPreferences.setJustForYouEducationalRead(true);
    }
}
