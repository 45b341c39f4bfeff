/*
 * Sets the demo user's trial end on the server three times and relaunches the main screen after
 * each, then checks the fragment tagged trial_end_dialog. With 36 hours left the ends-tomorrow
 * reminder shows the 9.99 price and stores its flag, and a relaunch shows no reminder. With 12
 * hours left the ends-today reminder's subscribe button opens the subscription URL. With the end
 * an hour past, no reminder appears and the account is stored as expired.
 */
package com.talmera.android.client.trial.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.settings.SettingsHost;
import com.talmera.androidsdk.model.Subscription;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The trial reminders as the server's subscription answer drives them: ends tomorrow between one
 * and two days left, ends today under one day, each once, with the session's offer price; none
 * once the trial has expired, when the offer price is kept for the upgrade prompts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TrialRemainingDialogTest extends AppHost {

    @Test
    public void remindsAtTwoDaysAndOneDayButNotWhenExpired() throws Exception {
        String demo = server.findUserId("demo");
        // Trial ends are given in epoch seconds, so the clock is divided by 1000, and every end
        // below is an offset from this one value.
        long now = System.currentTimeMillis() / 1000;

        // A day and a half left: "ends tomorrow" with the monthly offer's price.
        server.startTrial(demo, 14, now + 36 * 3600);
        // The first sign-in fetches the subscription and decides whether to remind; later steps
        // relaunch so the decision is made again.
        MainBeatsActivity main = SignedInHost.signInDemo();
        // reminder returns null when no fragment has the tag, and that is how absence is asserted
        // below.
        TrialRemainingDialog dialog = reminder(main);
        assertEquals(main.getString(R.string.trial_ends_tomorrow), text(dialog, R.id.dialog_day_remaining_title_tv));
        assertTrue(text(dialog, R.id.dialog_day_remaining_body_tv).contains("9.99"));
        // The tap and run(300) come before the flag check, which must hold once the reminder has
        // been dismissed.
        dialog.getView().performClick();
        AppHost.run(300);
        assertTrue(AppPreferences.hasShowedTwoDayWarning());
        // Shown once only.
        assertNull(reminder(SettingsHost.relaunch()));

        // Half a day left: "ends today"; Subscribe opens the subscription page.
        server.startTrial(demo, 14, now + 12 * 3600);
        // Moving the end to 12 hours ahead puts it under one day, and the two-day flag set above
        // does not stop this reminder.
        main = SettingsHost.relaunch();
        dialog = reminder(main);
        assertEquals(main.getString(R.string.trial_ends_today), text(dialog, R.id.dialog_day_remaining_title_tv));
        dialog.getView().findViewById(R.id.dialog_one_day_remaining_subscribe_now).performClick();
        // The start is read from the application's shadow, where the subscribe button's activity
        // launch is recorded.
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the prefix is compared, so the URL may carry more after subscription_url.
        assertTrue(upgrade.getDataString().startsWith(main.getString(R.string.subscription_url)));
        assertTrue(AppPreferences.hasShowedOneDayWarning());

        // Expired: no reminder, a limited account, and the offer price kept for the prompts.
        server.startTrial(demo, 14, now - 3600);
        main = SettingsHost.relaunch();
        assertNull(reminder(main));
        // An end an hour in the past makes the stored account type EXPIRED and shows the
        // limited-user warning.
        assertEquals(Subscription.AccountType.EXPIRED, PreferencesStore.getUserAccountType());
        assertEquals(View.VISIBLE, main.findViewById(R.id.limited_user_warning).getVisibility());
        // The offer price from the earlier sessions is still stored after expiry.
        assertEquals("9.99", AppPreferences.getPromotionAmountId());
    }

    /**
     * The cast fails with ClassCastException if another fragment type uses the tag.
     */
    private static TrialRemainingDialog reminder(MainBeatsActivity main) {
        return (TrialRemainingDialog) main.getSupportFragmentManager().findFragmentByTag("trial_end_dialog");
    }

    /**
     * The id must name a TextView inside the dialog's view, or the cast fails.
     */
    private static String text(TrialRemainingDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
