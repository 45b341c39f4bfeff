/*
 * Walks one new user through both sign-up steps on the login screen. Each field's message is
 * checked as the value is set, not on submit, along with the values that survive going back. Step
 * 2's views are looked up again after each return from a web page. The account exists on the
 * server only after the final submit, which also logs it in and leads through the promo offer to
 * OnboardingActivity.
 */
package com.talmera.android.client.login.entrance;

import static com.talmera.android.client.login.LoginHost.click;
import static com.talmera.android.client.login.LoginHost.shown;
import static com.talmera.android.client.login.LoginHost.text;
import static com.talmera.android.client.login.LoginHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.FancyEditText;
import com.talmera.android.client.login.LoginHost;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/**
 * Signing up with e-mail from the app's start: step 1 checks the name, the age and the gender as
 * they are entered, step 2 checks the user name against the server, the e-mail format and the
 * password rules, links the terms and the privacy policy, and creates the account, which is then
 * logged in; past the session's promo offer, the new user goes to onboarding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignupStep2EmailFragmentTest extends LoginHost {

    @Test
    public void signsUpWithEmailInTwoSteps() throws Exception {
        LoginActivity login = LoginHost.openLogin();
        click(login, R.id.signupButton);
        // The wait gives the sign-up entrance time to come up before its e-mail button is tapped.
        LoginHost.run(1000);
        click(login, R.id.emailButton);

        // Step 1: full name, birthdate (too young first), gender.
        ((EditText) login.findViewById(R.id.full_name_et)).setText("Riley Stone");
        Calendar now = Calendar.getInstance();
        // Ten years back is under the age cutoff whatever today's date is, so the age message must
        // appear.
        LoginHost.pickBirthdate(login, now.get(Calendar.YEAR) - 10, 0, 15);
        waitFor("the age check", () -> shown(login, R.id.birthdate_validation_tv));
        assertEquals(login.getString(R.string.validationerr_dob_ageCheckFail), text(login, R.id.birthdate_validation_tv));
        // A 1990 birthdate passes, and the message is expected to go away.
        LoginHost.pickBirthdate(login, 1990, 2, 5);
        waitFor("the age check", () -> !shown(login, R.id.birthdate_validation_tv));

        // With no gender chosen, submitting stays on step 1 and shows the gender message.
        click(login, R.id.signup_button);
        waitFor("the gender check", () -> shown(login, R.id.gender_validation_tv));
        assertEquals(login.getString(R.string.validationerr_gender_notselected), text(login, R.id.gender_validation_tv));
        click(login, R.id.gender_selector);
        AlertDialog genders = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the gender dialog is the one shown as "Male".
        shadowOf(genders).clickOnItem(1);
        LoginHost.idle();
        assertEquals("Male", text(login, R.id.gender_selector));
        click(login, R.id.signup_button);
        // Step 2 is recognised by its e-mail field existing, since step 1 has none.
        waitFor("step 2", () -> login.findViewById(R.id.email_et) != null);

        // Back to step 1, its fields kept, and on to step 2 again.
        login.onBackPressed();
        // Back returns to step 1 with the typed full name kept, so step 1 is submitted again
        // without being refilled.
        waitFor("step 1", () -> login.findViewById(R.id.email_et) == null && shown(login, R.id.full_name_et));
        assertEquals("Riley Stone", text(login, R.id.full_name_et));
        click(login, R.id.signup_button);
        waitFor("step 2", () -> login.findViewById(R.id.email_et) != null);

        // Step 2: a taken user name, a bad e-mail and a short password are refused as typed.
        FancyEditText username = (FancyEditText) login.findViewById(R.id.username_et);
        FancyEditText email = (FancyEditText) login.findViewById(R.id.email_et);
        FancyEditText password = (FancyEditText) login.findViewById(R.id.password_et);
        // "samfriend" is an account the test server already holds, so the name check reports it as
        // taken while typing.
        username.setText("samfriend");
        waitFor("the user name check", () -> shown(login, R.id.username_validation_tv));
        assertEquals(login.getString(R.string.validationerr_username_taken), text(login, R.id.username_validation_tv));
        // "riley@" has no domain, and "abc" below is under the minimum password length.
        email.setText("riley@");
        waitFor("the e-mail check", () -> shown(login, R.id.emailid_validation_tv));
        assertEquals(login.getString(R.string.validationerr_email_invalidformat), text(login, R.id.emailid_validation_tv));
        password.setText("abc");
        waitFor("the password check", () -> shown(login, R.id.pwd_validation_tv));
        assertEquals(login.getString(R.string.validationerr_password_tooshort), text(login, R.id.pwd_validation_tv));

        // The terms link opens the terms page; back returns to the form.
        TextView agreement = (TextView) login.findViewById(R.id.agreement);
        Spanned links = (Spanned) agreement.getText();
        ClickableSpan[] spans = links.getSpans(0, links.length(), ClickableSpan.class);
        // There are exactly two links: index 0 opens the terms and index 1 the privacy policy.
        assertEquals(2, spans.length);
        // The links are drawn in the app's link colour, readable on the form's light background.
        TextPaint linkPaint = new TextPaint();
        // updateDrawState colours the paint from its linkColor, so seeding it with the view's link
        // colour shows what the span really draws, and that must come out as beats_blue.
        linkPaint.linkColor = agreement.getLinkTextColors().getDefaultColor();
        spans[0].updateDrawState(linkPaint);
        assertEquals(login.getResources().getColor(R.color.beats_blue), linkPaint.getColor());
        // Calling the span's onClick stands in for a tap on its text; idle lets the page show
        // before the web view is looked up.
        spans[0].onClick(agreement);
        LoginHost.idle();
        WebView page = (WebView) login.findViewById(R.id.content_web_view);
        assertEquals(login.getString(R.string.tos_url), shadowOf(page).getLastLoadedUrl());
        login.onBackPressed();
        LoginHost.idle();
        // The agreement text is read again after returning to the form, and its span 1 then opens
        // the privacy policy.
        links = (Spanned) ((TextView) login.findViewById(R.id.agreement)).getText();
        links.getSpans(0, links.length(), ClickableSpan.class)[1].onClick(agreement);
        LoginHost.idle();
        page = (WebView) login.findViewById(R.id.content_web_view);
        assertEquals(login.getString(R.string.privacypolicy_url), shadowOf(page).getLastLoadedUrl());
        login.onBackPressed();
        LoginHost.idle();

        // The fields are found again after the web pages, before the passing values are typed.
        username = (FancyEditText) login.findViewById(R.id.username_et);
        email = (FancyEditText) login.findViewById(R.id.email_et);
        password = (FancyEditText) login.findViewById(R.id.password_et);
        username.setText("rileystone");
        email.setText("riley@example.com");
        // Spaces are allowed in passwords, and this one is long enough to pass.
        password.setText("riley pass 1");
        waitFor("the fields to pass", () -> !shown(login, R.id.username_validation_tv)
                && !shown(login, R.id.emailid_validation_tv) && !shown(login, R.id.pwd_validation_tv));
        // The extra 500 ms lets the submit button become enabled after the last check passes.
        LoginHost.run(500);
        assertTrue(login.findViewById(R.id.signup_button).isEnabled());
        // The account does not exist before the submit.
        assertNull(server.findUserId("rileystone"));

        click(login, R.id.signup_button);
        // The new account is logged in; the session's promo comes up, and the user skips it.
        waitFor("the promo offer", () -> shown(login, R.id.signup_claim_offer_start_30_day_tv));
        // The welcome line shows the full name from step 1 in capitals.
        assertEquals("WELCOME, RILEY STONE", text(login, R.id.signup_claim_offer_welcome_tv));
        assertEquals("Start your 30-day free trial", text(login, R.id.signup_claim_offer_start_30_day_tv));
        // Tapping the trial line leads on to onboarding.
        click(login, R.id.signup_claim_offer_start_30_day_tv);
        Intent next = LoginHost.nextActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        String id = server.findUserId("rileystone");
        // After the submit the server holds the new account, and its id is the one stored locally.
        assertNotNull(id);
        assertEquals(id, PreferencesStore.getUserId());
        // A new account is not onboarded yet, which is why onboarding follows.
        assertFalse(PreferencesStore.isOnboarded());
    }
}
