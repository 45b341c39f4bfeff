/*
 * Builds the love/hate bar twice, once with its default layout and once with the dark one. In
 * each, it checks that all four buttons are found and that turning the other buttons off leaves
 * only add enabled.
 */
package com.talmera.android.client.common.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talmera.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The love/hate bar finds its four buttons in both bar layouts and disables all but "add".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CTAMenuTest {

    @Test
    public void barsHoldTheFourButtons() {
        Application app = RuntimeEnvironment.getApplication();
        for (CTAMenu menu : new CTAMenu[] {new CTAMenu(app), new CTAMenu(app, R.layout.view_love_hate_bar_dark)}) {
            assertNotNull(menu.getAddButton());
            // The call passes false, so share, love and hate must all go off while add stays on.
            menu.setOtherButtonsEnabled(false);
            assertFalse(menu.getShareButton().isEnabled());
            assertFalse(menu.getLoveButton().isEnabled());
            assertFalse(menu.getHateButton().isEnabled());
            assertTrue(menu.getAddButton().isEnabled());
        }
    }
}
