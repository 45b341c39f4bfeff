/*
 * Runs the email step of signup. It collects username, email and password, checks each one with a
 * FancyFieldWatcher, and submits them together with the name, gender, birthdate and mobile number
 * from its arguments. Helper classes in the same package drive it through its package-private
 * fields: focus listeners start validators, the button listener calls allFieldsValid,
 * validateAllFields and submitForm, and a broadcast receiver, registered from onStart to onStop,
 * brings back uniqueness and creation results. When the activity reports no country, no view is
 * built, and redirectPending stops onDestroy from notifying the activity.
 */
package com.talmera.android.client.login.entrance;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.common.views.FancyEditText;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.login.listeners.LoginLoadingListener;
import com.talmera.android.client.login.validation.FancyFieldWatcher;
import com.talmera.android.client.login.validation.FieldType;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;

/**
 *
 * Email step of the signup flow.
 *
 * Gets the username, email and password and starts the signup by creating
 * the user.
 *
 */
public class SignupStep2EmailFragment extends BaseLoginFragment implements LoginLoadingListener {

    /**
     * Log tag shared with the receiver and the click listener in this package.
     */
    protected static final String TAG = SignupStep2EmailFragment.class.getCanonicalName();

    /**
     * These view fields are package-private so the listeners and the receiver can reach them; they
     * stay null when onCreateView skips inflation.
     */
    FancyEditText emailField;
    FancyEditText passwordField;
    FancyEditText usernameField;
    CustomizableTextView signupButton;
    TextView emailValidationText;
    TextView passwordValidationText;
    TextView usernameValidationText;
    TextView errorText;
    private TextView agreementText;
    /**
     * Built once in the constructor, so onStop unregisters the same instance that onStart
     * registered.
     */
    BroadcastReceiver receiver;
    FancyFieldWatcher usernameValidator;
    FancyFieldWatcher passwordValidator;
    FancyFieldWatcher emailValidator;
    private final boolean signupInProgress = false;
    private TextView passwordLabel;
    /**
     * Set by setLoaderPending. onResume shows the loader and clears the flag, and onFlowResult
     * clears it so a flow that has already ended does not bring the loader back on resume.
     */
    private boolean loaderPending = false;
    /**
     * True when the activity had no country at view creation or at a button tap; onDestroy then
     * skips notifying the activity and resetting the UI.
     */
    boolean redirectPending = false;

    public SignupStep2EmailFragment() {
        receiver = new SignupFieldReceiver(this);
    }

    @Override
    public void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("FIELD_IS_UNIQUE");
        filter.addAction("FIELD_IS_UNIQUE_FAILED");
        filter.addAction("CREATEUSER_FAILURE");
        // Registered only while the fragment is started, so a result broadcast while it is stopped
        // is not received.
        getActivity().registerReceiver(receiver, filter);
        super.onStart();
        //adding event tracking
        final ImpressionEvent impressionEvent =
                new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "account_creation_email_2");
        EventTracker.getInstance().recordEvent(impressionEvent);

        AdXTracker.sendEvent(getActivity().getApplicationContext(), "sv_account_creation_email_2");
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity activity = getActivity();
        View view = null;
        // With no country, nothing is inflated and null is returned, so no view field, listener or
        // validator is set up.
        if (activity != null && ((LoginActivity) activity).hasNoCountry()) {
            redirectPending = true;
        } else {
            view = inflater.inflate(R.layout.fragment_signup_step2_email,
                    container, false);
            LoginActivity activity1 = (LoginActivity) activity;
            bindViews(view);
            // Must come after bindViews, because the watchers take the bound fields and validation
            // texts.
            setupValidators(activity1);
            emailField.getEditText().setOnFocusChangeListener(
                    new EmailFocusListener(this));
            // The visible-password variation shows the password as plain text, and the
            // no-suggestions flag keeps it out of keyboard suggestions.
            passwordField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            signupButton.setOnClickListener(new SignupClickListener(this));
            // The button starts disabled; onLoadingChanged enables it once all three validators
            // are valid, and onFlowResult enables it after a result.
            signupButton.setEnabled(false);
            setupAgreement(view);
            passwordField.getEditText().setOnFocusChangeListener(
                    new PasswordFocusListener(this));

            bindCountryError(view);
        }

        return view;
    }
    private void setupValidators(LoginActivity activity) {
        usernameValidator = new FancyFieldWatcher(activity, usernameField, usernameValidationText, FieldType.USERNAME, false, true);
        usernameValidator.setValidator(this);
        emailValidator = new FancyFieldWatcher(activity, emailField, emailValidationText, FieldType.EMAIL, false, true);
        emailValidator.setValidator(this);
        passwordValidator = new FancyFieldWatcher(activity, passwordField, passwordValidationText, FieldType.PASSWORD, false,true);
        passwordValidator.setValidator(this);
        // Only the password watcher gets a strength view: the label inside the password field that
        // bindViews found.
        passwordValidator.setStrengthView(passwordLabel);
       }
    private void bindViews(View view) {
        errorText = (TextView) view.findViewById(R.id.registration_error_tv);
        usernameField = (FancyEditText) view.findViewById(R.id.username_et);
        usernameValidationText = (TextView) view
                .findViewById(R.id.username_validation_tv);
        emailField = (FancyEditText) view.findViewById(R.id.email_et);
        emailValidationText = (TextView) view
                .findViewById(R.id.emailid_validation_tv);
        passwordField = (FancyEditText) view.findViewById(R.id.password_et);
        passwordValidationText = (TextView) view
                .findViewById(R.id.pwd_validation_tv);
        signupButton = (CustomizableTextView) view
                .findViewById(R.id.signup_button);
        agreementText = (TextView) view
                .findViewById(R.id.agreement);
        // Looked up inside the password field's own view, not the layout, so it is that field's
        // label.
        passwordLabel = (TextView) passwordField.findViewById(R.id.textview);

        // loader is inherited; onResume, showLoader and hideLoader work on it.
        loader = (BeatsLoader) view.findViewById(R.id.loader_interstitial);
    }

    /**
     * Both the agreement view and the CPNI view share one LinkMovementMethod, which is what lets
     * their clickable spans receive taps.
     */
    private void setupAgreement(View view) {
        MovementMethod method = LinkMovementMethod.getInstance();
        //Agreement text view
        String terms = getString(R.string.terms);
        String policy = getString(R.string.privacy_policy);
        String text = getString(R.string.agreement, terms, policy);

        agreementText.setText(text);
        agreementText.setMovementMethod(method);

        // The cast works because setting a movement method makes the TextView keep its text as a
        // Spannable, so the spans are added in place.
        Spannable spans = (Spannable) agreementText.getText();
        TermsClickableSpan termsSpan = new TermsClickableSpan(this, terms);
        TermsClickableSpan policySpan = new TermsClickableSpan(this, policy);
        int ts = text.indexOf(terms);
        int ps = text.indexOf(policy);
        spans.setSpan(termsSpan, ts, ts + terms.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(policySpan, ps, ps + policy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //the cpni text view
        String cpni = getString(R.string.att_cpni_agreement_above_the_fold);
        TextView cpniTextView = (TextView) view.findViewById(R.id.att_cpni_agreement);

        // The arguments must not be null here. The CPNI view is made visible only for a non-empty
        // mobile number; otherwise it keeps its layout state.
        final String mobileNumber = getArguments().getString("mobile_number");

        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            cpniTextView.setVisibility(View.VISIBLE);

            final String READ_MORE_STR = "READ MORE";
            ReadMoreSpan readMoreSpan = new ReadMoreSpan(this, cpniTextView);
            Spannable readMoreSpannable = new SpannableString(cpni);
            // The CPNI string must contain "READ MORE". The click, bold and white spans all cover
            // exactly that phrase, for example 40 to 49 if it starts at index 40.
            int readMoreStart = cpni.indexOf(READ_MORE_STR);
            int readMoreEnd = readMoreStart + READ_MORE_STR.length();
            readMoreSpannable.setSpan(readMoreSpan, readMoreStart, readMoreEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            readMoreSpannable.setSpan(new StyleSpan(Typeface.BOLD), readMoreStart, readMoreEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            readMoreSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), readMoreStart, readMoreEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            cpniTextView.setText(readMoreSpannable);
            cpniTextView.setMovementMethod(method);
        }
    }

    /**
     * Gathers the step 1 values from the arguments and the typed values from the fields, clears
     * the inline marks, moves the activity into its register state, and passes it the user, a
     * password token, gender, birthdate and the normalized phone number.
     */
    final void submitForm() {
        //submit username/email
        String fullName = getArguments().getString("full_name");
        String mobileNumber = getArguments().getString("mobile_number");

        String gender = getArguments().getString("gender");
        String birthdate = getArguments().getString("birthdate");
        // Only the username is trimmed; email and password are sent exactly as typed.
        String username = usernameField.getText().toString().trim();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        DaisyUser newUser = new DaisyUser(username, fullName, email);
        UserTokens token = new UserTokens(UserTokens.TokenType.PASSWORD);

        token.setPassword(password);
        showLoader();
        // Inline errors are cleared while the request runs; the receiver marks a field again if a
        // later uniqueness result rejects it.
        usernameValidator.markValid(usernameValidationText, usernameField);
        emailValidator.markValid(emailValidationText, emailField);
        passwordValidator.markValid(passwordValidationText, passwordField);
        ((LoginActivity) getActivity()).enterRegisterState();
        ((LoginActivity) getActivity()).createUser(newUser, token,
                gender, birthdate, normalizePhone(mobileNumber));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader is null when no view was inflated, so the pending request waits until a
        // loader exists.
        if (loaderPending && loader != null) {
            loader.show();
            loaderPending = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On the no-country path there is no view or loader and the activity is not told;
        // errorText is still checked because it may never have been bound.
        if (!redirectPending) {
            ((LoginActivity) getActivity()).onSignupFragmentDestroyed();
            if (errorText != null) {
                errorText.setVisibility(View.GONE);
            }
            hideLoader();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Validators are null when onCreateView returned early; stopping them ends their watching
        // once the views are gone.
        if (usernameValidator != null) {
            usernameValidator.stop();
        }
        if (passwordValidator != null) {
            passwordValidator.stop();
        }
        if (emailValidator != null) {
            emailValidator.stop();
        }
    }

    final boolean allFieldsValid() {
        // Checks username, then password, then email, and stops at the first invalid one; it needs
        // the validators built in onCreateView.
        return usernameValidator.isValid() &&
                passwordValidator.isValid() &&
                emailValidator.isValid();
    }

    final void validateAllFields() {
        // Starts every validator, so fields that never lost focus also show their state.
        usernameValidator.start();
        passwordValidator.start();
        emailValidator.start();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // This only ever enables the button, and only when all three fields are valid; it never
        // disables it.
        errorText.setVisibility(View.GONE);
        if (allFieldsValid()) {
            signupButton.setEnabled(true);
        }
    }

    /**
     * Lets a caller ask for the loader before the fragment resumes; onResume then shows it.
     */
    public void setLoaderPending() {
        this.loaderPending = true;
    }

    @Override
    public void onFlowResult(boolean error, String message) {
        // The button is re-enabled whatever the outcome. On an error, a null or empty message
        // falls back to the generic signup error text.
        signupButton.setEnabled(true);
        if (error) {
            errorText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(message)) {
                errorText.setText(getString(R.string.signup_error_1));
            } else {
                errorText.setText(message);
            }
        } else {
            errorText.setVisibility(View.GONE);
        }
        loaderPending = false;
        hideLoader();
    }

}
