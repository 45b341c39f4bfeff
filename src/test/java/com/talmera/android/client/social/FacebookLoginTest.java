/*
 * Drives a Facebook sign-up and a later Facebook sign-in from the login screen under Robolectric,
 * using the helpers and the server field it inherits from LoginHost. The first half opens login
 * and hands the Facebook screen's result back through signInOnFacebook. It then fills both sign-up
 * steps from the profile and checks that the server holds the user only after the last step. The
 * second half clears preferences, signs in again and expects the same user id. tearDown clears the
 * active Facebook session so no later test inherits it.
 */
package com.talmera.android.client.social;

import static com.talmera.android.client.login.LoginHost.click;
import static com.talmera.android.client.login.LoginHost.shown;
import static com.talmera.android.client.login.LoginHost.text;
import static com.talmera.android.client.login.LoginHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.FancyEditText;
import com.talmera.android.client.login.LoginHost;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Facebook from the app's start, through the sign-in service's stand-in: its test user has no
 * account yet, so the grant is refused and the app signs the user up with the Facebook profile
 * (name, gender, birthday, then user name and e-mail); the server links the account to the
 * token, and the next Facebook sign-in from a fresh start logs that account in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FacebookLoginTest extends LoginHost {

    @After
    public void tearDown() {
        // The active session is static, so without this a session opened here would still be set
        // when the next test in the run starts.
        com.facebook.Session.setActiveSession(null);
    }

    @Test
    public void signsUpThenSignsInWithFacebook() throws Exception {
        LoginActivity login = LoginHost.openLogin();
        // Sign-up is chosen before Facebook, and run(1000) lets that screen change settle so
        // fbButton is found on the screen now shown.
        click(login, R.id.signupButton);
        LoginHost.run(1000);
        click(login, R.id.fbButton);
        // Completes the Facebook screen the click started, so the app holds a token before the
        // waits below.
        signInOnFacebook(login);

        // No account has this Facebook login: the sign-up form comes prefilled from the profile.
        waitFor("the profile", () -> login.findViewById(R.id.full_name_et) != null
                && "Jordan Lee".equals(text(login, R.id.full_name_et)));
        // Gender is filled from the same profile as the name.
        assertEquals("Female", text(login, R.id.gender_selector));
        click(login, R.id.signup_button);
        waitFor("step 2", () -> login.findViewById(R.id.emailid_et) != null);
        // Step 2 is prefilled as well, and both the user name and the e-mail the app derived from
        // the profile are pinned exactly.
        assertEquals("jordanlee", ((FancyEditText) login.findViewById(R.id.username_et)).getText().toString());
        assertEquals("jordan.lee@example.com", ((FancyEditText) login.findViewById(R.id.emailid_et)).getText().toString());
        // The wait holds until the button is enabled, so the click below is not lost on a disabled
        // button.
        waitFor("the fields to pass", () -> login.findViewById(R.id.signup_button).isEnabled());
        // No user exists yet after step 1, so the account must come from the second click and not
        // from the refused Facebook grant.
        assertNull(server.findUserId("jordanlee"));
        click(login, R.id.signup_button);
        // Sign-up ends on the promo offer, and only accepting it starts the next activity.
        waitFor("the promo offer", () -> shown(login, R.id.signup_claim_offer_start_30_day_tv));
        click(login, R.id.signup_claim_offer_start_30_day_tv);
        Intent next = LoginHost.nextActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // The new account's id is kept to compare with the user the second sign-in stores.
        String id = server.findUserId("jordanlee");
        assertNotNull(id);

        // A fresh start: Facebook again, and the linked account is logged in.
        PreferencesStore.clearAll();
        // Preferences were cleared just above, so this login screen starts with no stored user.
        LoginActivity again = LoginHost.openLogin();
        click(again, R.id.loginButton);
        // No Facebook screen is handled this time: the session from sign-up is still active, and
        // the click leads straight to onboarding.
        click(again, R.id.fbButton);
        next = LoginHost.nextActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // The stored user matches the one created at sign-up, which shows the server linked the
        // Facebook token to that account.
        assertEquals(id, PreferencesStore.getUserId());
    }

    /** Shows the sign-in screen the app asked for, and hands its answer back to the app. */
    private static void signInOnFacebook(LoginActivity login) throws Exception {
        // The app must first have launched the Facebook SDK's own LoginActivity, not some screen
        // of the app.
        Intent opened = LoginHost.nextActivity();
        assertEquals(com.facebook.LoginActivity.class.getName(), opened.getComponent().getClassName());
        // Reading the same launch as a for-result request gives its exact intent, so the screen
        // can be built with the extras the app sent.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // setup() takes the screen through its lifecycle, during which it sets the result read
        // below, and no user input is simulated.
        Activity screen = Robolectric.buildActivity(com.facebook.LoginActivity.class, request.intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // The screen's result code and data go to the login activity's result handler, as if the
        // user had come back from it.
        shadowOf(login).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        // Runs the queued main-thread work so the app has acted on that result before the caller
        // starts waiting.
        LoginHost.idle();
    }
}
