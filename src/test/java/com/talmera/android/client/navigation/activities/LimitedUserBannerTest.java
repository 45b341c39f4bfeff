/*
 * Signs the demo account in, which the server reports as unpaid, and checks that the warning is
 * visible. Its Upgrade button must start a VIEW intent for the subscription page. The test then
 * marks the account paid on the server and relaunches the main screen, after which the warning
 * must be gone.
 */
package com.talmera.android.client.navigation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.settings.SettingsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The limited-user banner: shown while the server reports the account unpaid, its Upgrade opens
 * the subscription page, and it goes once the account is paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LimitedUserBannerTest extends AppHost {

    @Test
    public void offersTheUpgradeUntilTheAccountIsPaid() throws Exception {
        MainBeatsActivity main = SignedInHost.signInDemo();
        assertEquals(View.VISIBLE, main.findViewById(R.id.limited_user_warning).getVisibility());

        main.findViewById(R.id.limited_user_upgrade).performClick();
        // Read from the application's shadow, which records started activities instead of opening
        // a browser.
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        // startsWith allows the app to add anything after the subscription address.
        assertTrue(upgrade.getDataString().startsWith(main.getString(R.string.subscription_url)));

        server.activateSubscription(server.findUserId("demo"));
        // The screen is started afresh rather than left running, so the check sees the account
        // state read on a new start.
        main = SettingsHost.relaunch();
        assertEquals(View.GONE, main.findViewById(R.id.limited_user_warning).getVisibility());
    }
}
