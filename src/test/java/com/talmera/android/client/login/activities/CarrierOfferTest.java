/*
 * Runs a sign-up through LoginHost and follows the carrier-offer flow on the login activity. The
 * web view's last loaded URL must start with the carrier offer string and carry the phone number
 * and username as query parameters. The cancel URL is then handed to the web view client directly.
 * After that, the promo's yearly price text must show the formatted price, and claiming must start
 * a view intent for the subscription URL. Pausing and resuming the screen must then lead to
 * onboarding, with the stored user id matching the server's and the account inactive.
 */
package com.talmera.android.client.login.activities;

import static com.talmera.android.client.login.LoginHost.click;
import static com.talmera.android.client.login.LoginHost.shown;
import static com.talmera.android.client.login.LoginHost.text;
import static com.talmera.android.client.login.LoginHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.talmera.android.client.R;
import com.talmera.android.client.login.LoginHost;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * After signing up with a mobile number, the app invites the number to the carrier offer and
 * asks the server for its subscriber info; the server answers that the number is not eligible,
 * so the generic offer page opens. Leaving it brings up the session's promo, priced from the
 * server's products; claiming it opens the subscription page, and back in the app the flow goes on
 * to onboarding. The account stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CarrierOfferTest extends LoginHost {

    @Test
    public void offersTheCarrierPageThenThePromo() throws Exception {
        ActivityController<LoginActivity> screen = LoginHost.openLoginScreen();
        LoginActivity login = screen.get();
        // The mobile number and username given here are the values the offer URL must carry below.
        LoginHost.signUp(login, "5551234567", "caseymoss");

        waitFor("the carrier offer page", () -> login.findViewById(R.id.content_web_view) != null);
        WebView page = (WebView) login.findViewById(R.id.content_web_view);
        Uri offer = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertTrue(offer.toString().startsWith(login.getString(R.string.carrier_offer)));
        assertEquals("5551234567", offer.getQueryParameter("phone_num"));
        assertEquals("caseymoss", offer.getQueryParameter("login"));

        // The page's cancel link hands the flow back to the app, which offers the promo.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/offer/android/cancel");
        waitFor("the promo price", () -> shown(login, R.id.signup_claim_offer_price_per_year_tv)
                && !text(login, R.id.signup_claim_offer_price_per_year_tv).isEmpty());
        // The expected text is built from the same format string with 9.99 and MONTH, so the check
        // covers the values filled in, not the wording.
        assertEquals(login.getString(R.string.signup_promo_per_year, "9.99", "MONTH"),
                text(login, R.id.signup_claim_offer_price_per_year_tv));

        click(login, R.id.signup_claim_offer_claim_tv);
        Intent subscribe = LoginHost.nextActivity();
        assertEquals(Intent.ACTION_VIEW, subscribe.getAction());
        assertTrue(subscribe.getDataString().startsWith(login.getString(R.string.subscription_url)));

        // Pausing then resuming stands for the return from the subscription page. The next
        // activity started after that must be onboarding.
        screen.pause().resume();
        Intent next = LoginHost.nextActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.findUserId("caseymoss"), PreferencesStore.getUserId());
        // The account stays inactive because the subscription page was only opened and no purchase
        // was made.
        assertFalse(PreferencesStore.isAccountActive());
    }
}
