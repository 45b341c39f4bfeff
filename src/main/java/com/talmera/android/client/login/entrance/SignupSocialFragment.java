/*
 * Second step of social sign-up: it shows username and email fields prefilled from the fragment
 * arguments, the profile image and the legal links, then submits a new user through LoginActivity.
 * onCreate reads the arguments, and onCreateView finds the views, builds the validators and wires
 * them. ValidationReceiver is registered in onStart and removed in onStop, and turns server
 * broadcasts into field marks. onLoadingChanged enables the sign-up button once both watchers
 * report valid. The package-private fields are shared with FieldFocusListener, ScrollToBottomTask,
 * LegalLinkSpan and ValidationReceiver, which read and drive them directly.
 */
package com.talmera.android.client.login.entrance;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CircleCropTransformation;
import com.talmera.android.client.common.views.FancyEditText;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.login.listeners.LoginLoadingListener;
import com.talmera.android.client.login.validation.FancyFieldWatcher;
import com.talmera.android.client.login.validation.FieldType;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

public class SignupSocialFragment extends BaseLoginFragment implements LoginLoadingListener {

    /**
     * Log tag, also used by ValidationReceiver.
     */
    static final String TAG = SignupSocialFragment.class.getSimpleName();
    /**
     * Package-private so the helper classes in this package can reach these views without
     * accessors.
     */
    FancyEditText usernameEditText, emailEditText;

    TextView usernameValidation, emailValidation;

    /**
     * Single error line shared by the whole form. It is cleared by focus loss, loading changes,
     * validation broadcasts and a successful flow result, and shown only by onFlowResult on a
     * server error.
     */
    TextView errorText;

    private TextView agreementText;
    private ImageView centerpieceImage;
    private ImageView whiteHighlightImage;

    TextView signupButton;

    /**
     * One watcher per field; both must report isValid before onLoadingChanged enables the sign-up
     * button.
     */
    FancyFieldWatcher usernameValidator, emailValidator;
    /**
     * Prefill values and sign-up extras, read once from the arguments in onCreate.
     */
    private String username;
    private String fullName;
    private String mobileNumber;
    private String birthdate;
    private String gender;
    private String email;
    private String profileUrl;
    /**
     * Decides the analytics names, which stored credentials are copied into the request, and which
     * profile image loader runs.
     */
    private UserTokens.TokenType tokenType;

    /**
     * Read by ScrollToBottomTask, which checks it for null.
     */
    ScrollView scrollView;

    /**
     * Created with the fragment and reused for every onStart/onStop registration pair.
     */
    BroadcastReceiver receiver = new ValidationReceiver(this);

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Must run before onCreateView and onStart, which both read tokenType.
        loadArguments(savedInstance);
    }

    /**
     * Reads the sign-up details passed in the fragment arguments.
     */
    private void loadArguments(Bundle savedInstance) {
        username = getArguments().getString("username");
        fullName = getArguments().getString("full_name");
        mobileNumber = getArguments().getString("mobile_number");
        birthdate = getArguments().getString("birthdate");
        gender = getArguments().getString("gender");
        email = getArguments().getString("email");
        profileUrl = getArguments().getString("profileURL");
        // tokenType is the one required argument: Enum.valueOf throws for null or for a name not
        // in UserTokens.TokenType. The other keys simply read as null when absent.
        tokenType = UserTokens.TokenType.valueOf(getArguments().getString("tokenType"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching to container, as a fragment view must be.
        View viewFragment = inflater.inflate(R.layout.fragment_signup_step2_social, container,
                false);

        // Order matters: createValidators needs the views found here, and initViews needs the
        // validators for its focus listeners.
        findViews(viewFragment);
        createValidators();
        initViews(viewFragment);

        return viewFragment;
    }

    @Override
    public void onStart(){
        super.onStart();

        String analytics;
        String adXAction;
        // Any token type other than FB_TOKEN is reported under the twitter event names.
        if (tokenType.equals(UserTokens.TokenType.FB_TOKEN)){
             analytics = "account_creation_facebook_2";
             adXAction = "sv_account_creation_facebook_2";
        }
        else{
            analytics = "account_creation_twitter_2";
            adXAction = "sv_account_creation_twitter_2";
        }
        // Recorded on every start, so coming back to this screen counts as a new view.
        ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, analytics);
        EventTracker.getInstance().recordEvent(impressionEvent);
        AdXTracker.sendEvent(getActivity().getApplicationContext(), adXAction);

        // Actions the sign-up flow broadcasts; ValidationReceiver sorts them by action and by the
        // FIELD_TO_VALIDATE extra.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FIELD_IS_UNIQUE");
        intentFilter.addAction("FIELD_IS_UNIQUE_FAILED");
        intentFilter.addAction("CREATEUSER_FAILURE");
        this.getActivity().registerReceiver(receiver, intentFilter);

        // Scroll down to the email field once layout is complete
        new Handler().post(new ScrollToBottomTask(this));
    }

    @Override
    public void onStop(){
        // Balances registerReceiver in onStart; unregistering a receiver that is not registered
        // throws, so the two calls must stay paired.
        getActivity().unregisterReceiver(receiver);
        super.onStop();
    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();

        // Both watchers are stopped with the views; onCreateView builds new ones when the view is
        // recreated.
        usernameValidator.stop();
        emailValidator.stop();
    }

    /**
     * Ends a sign-up attempt. It re-enables the button, then either shows the server message (or a
     * stock fallback when that message is empty) or hides the error on success, and finally hides
     * the loader.
     */
    @Override
    public void onFlowResult(boolean serverError, String errorMessage){
        signupButton.setEnabled(true);

        if ( serverError ){
            errorText.setVisibility(View.VISIBLE);
            // Null and empty messages both fall back to signup_error_1.
            if ( TextUtils.isEmpty(errorMessage)) {
                errorText.setText(getString(R.string.signup_error_1));
            }
            else
                errorText.setText(errorMessage);
        }
        else{
            errorText.setVisibility(View.GONE);
        }

        hideLoader();
    }

    /**
     * Restarts both watchers so each field is checked again.
     */
    final void validateFields() {
        usernameValidator.start();
        emailValidator.start();
    }
    /**
     * Builds the user from the text currently in the fields, not from the prefilled arguments,
     * plus fullName from the arguments. It then copies the matching credentials from the UserApi's
     * stored tokens.
     */
    final void submitSignup(){
        DaisyUser newUser = new DaisyUser(usernameEditText.getText().toString(),
                fullName,
                emailEditText.getText().toString());

        // Starts with only the type; a type that is neither FB_TOKEN nor TWITTER_TOKEN gets no
        // credentials copied.
        UserTokens userTokens = new UserTokens(tokenType);
        if (tokenType.equals(UserTokens.TokenType.FB_TOKEN)){
            UserTokens storedTokens = ApiRegistryProvider.getInstance().getApi(UserApi.class).getUserTokens();
            userTokens.setTokenType(UserTokens.TokenType.FB_TOKEN);
            userTokens.setFBAccessToken(storedTokens.getFBAccessToken());
            userTokens.setFbUserId(storedTokens.getFbUserId());
        }
        else if (tokenType.equals(UserTokens.TokenType.TWITTER_TOKEN)){
            UserTokens storedTokens = ApiRegistryProvider.getInstance().getApi(UserApi.class).getUserTokens();
            userTokens.setTokenType(UserTokens.TokenType.TWITTER_TOKEN);
            userTokens.setTwitterAccessToken(storedTokens.getTwitterAccessToken());
            userTokens.setTwitterAccessTokenSecret(storedTokens.getTwitterAccessTokenSecret());
            userTokens.setTwitterUserId(storedTokens.getTwitterUserId());
        }

        // Both fields are shown as valid on submit; a later ValidationReceiver broadcast can mark
        // a field invalid again.
        showFieldValidity();

        // The loader stays up until onFlowResult or a ValidationReceiver broadcast hides it.
        showLoader();

        ((LoginActivity)getActivity()).enterRegisterState();

        ((LoginActivity)getActivity()).createUser(
                newUser, userTokens, gender, birthdate, normalizePhone(mobileNumber));

    }

    /**
     * Short-circuits, so the email watcher is not queried while the username is invalid.
     */
    final boolean allFieldsValid(){
        return usernameValidator.isValid() &&
                        emailValidator.isValid();
    }

    private void showFieldValidity() {
        usernameValidator.markValid(usernameValidation, usernameEditText);
        emailValidator.markValid(emailValidation, emailEditText);
    }

    private void initViews(View container) {
        // Prefill happens before the focus listeners are attached, so setting the text triggers no
        // focus-loss check.
        prefillField(username, usernameEditText);
        prefillField(email, emailEditText);
        signupButton.setOnClickListener(new SocialSignupClickListener(this));
        // Stays disabled until onLoadingChanged sees both fields valid or onFlowResult re-enables
        // it.
        signupButton.setEnabled(false);
        loadProfileImage();

        setupLegalLinks(container);

        bindCountryError(container);

        attachFocusListener(usernameEditText, usernameValidator);
        attachFocusListener(emailEditText, emailValidator);
    }

    private void loadProfileImage() {
        if(tokenType.equals(UserTokens.TokenType.FB_TOKEN)) {
            loadFacebookProfileImage();
        } else {
            loadTwitterProfileImage();
        }
    }

    /**
     * Empty or null values leave the field as the layout created it.
     */
    private void prefillField(String value, FancyEditText userField) {
        if (!TextUtils.isEmpty(value)) {
            userField.setText(value);
        }
    }

    private void attachFocusListener(FancyEditText userField, FancyFieldWatcher watcher) {
        // Set on the inner EditText from getEditText, so focus changes on the typing field reach
        // the watcher.
        userField.getEditText().setOnFocusChangeListener(new FieldFocusListener(this, watcher));
    }

    private void createValidators() {
        // Both watchers get the activity, their field and their validation label. setValidator
        // then hands each one this fragment.
        usernameValidator = new FancyFieldWatcher((LoginActivity) getActivity(), usernameEditText,
                usernameValidation, FieldType.USERNAME, false, true);

        emailValidator = new FancyFieldWatcher((LoginActivity) getActivity(), emailEditText,
                emailValidation, FieldType.EMAIL, false, true);

        usernameValidator.setValidator(this);
        emailValidator.setValidator(this);
    }

    /**
     * Besides this class's own fields, it also assigns loader, which is not declared in this
     * class.
     */
    private void findViews(View fragmentView) {
        usernameEditText = (FancyEditText) fragmentView.findViewById(R.id.username_et);
        usernameValidation = (TextView) fragmentView.findViewById(R.id.username_validation_tv);

        emailEditText = (FancyEditText) fragmentView.findViewById(R.id.emailid_et);
        emailValidation = (TextView) fragmentView.findViewById(R.id.emailid_validation_tv);

        errorText = (TextView) fragmentView.findViewById(R.id.registration_error_tv);

        agreementText = (TextView) fragmentView.findViewById(R.id.agreement);
        signupButton = (TextView) fragmentView.findViewById(R.id.signup_button);

        centerpieceImage = (ImageView) fragmentView.findViewById(R.id.centerpiece);

        loader = (BeatsLoader) fragmentView.findViewById(R.id.loader_interstitial);
        scrollView = (ScrollView) fragmentView.findViewById(R.id.signup_two_fragment_maincontent_scroll);
        whiteHighlightImage = (ImageView) fragmentView.findViewById(R.id.white_highlight);
    }

    /**
     * Loads profileUrl into the centerpiece, shows the empty-circle placeholder until the image
     * arrives, crops it to the large profile circle, and hides the white highlight overlay.
     */
    private void loadFacebookProfileImage() {

        ImageLoader.with(getActivity())
                .load(profileUrl)
                .placeholder(R.drawable.artist_profile_circle_empty_lg)
                .transform(new CircleCropTransformation(ProfileImageSize.CIRCLE_PROFILE_LARGE))
                .into(centerpieceImage);

        whiteHighlightImage.setVisibility(View.GONE);
    }

    /**
     * Same image pipeline as the Facebook path, fed the same profileUrl argument.
     */
    private void loadTwitterProfileImage() {
        ImageLoader.with(getActivity())
                .load(profileUrl)
                .placeholder(R.drawable.artist_profile_circle_empty_lg)
                .transform(new CircleCropTransformation(ProfileImageSize.CIRCLE_PROFILE_LARGE))
                .into(centerpieceImage);

        whiteHighlightImage.setVisibility(View.GONE);
    }


    private void setupLegalLinks(View containerView) {

        // One LinkMovementMethod instance serves both text views, so taps reach their clickable
        // spans.
        MovementMethod method = LinkMovementMethod.getInstance();

        String terms = getString(R.string.terms);
        String privacyPolicy = getString(R.string.privacy_policy);

        /* Setup Agreement text links */
        String newAgreementText = getString(R.string.agreement, terms, privacyPolicy);
        // The movement method is set after the text, which leaves the TextView holding a Spannable
        // and makes the cast below hold.
        agreementText.setText(newAgreementText);
        agreementText.setMovementMethod(method);
        Spannable s = (Spannable) agreementText.getText();

        LegalLinkSpan termsSpan = new LegalLinkSpan(this, terms);
        LegalLinkSpan privacySpan = new LegalLinkSpan(this, privacyPolicy);

        // Each link is placed by searching the formatted text for its label. For example, with
        // terms found at index 20 and five characters long, the span covers 20 to 25.
        int termsStart = newAgreementText.indexOf(terms);
        int privacyStart = newAgreementText.indexOf(privacyPolicy);

        // Exclusive bounds keep text typed next to a link out of the span.
        s.setSpan(termsSpan, termsStart, termsStart + terms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(privacySpan, privacyStart, privacyStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        /* Setup carrier terms, shown only when a mobile number was given */
        String newCarrierAgreement = getString(R.string.att_cpni_agreement_above_the_fold);
        TextView carrierAgreementTextView = (TextView) containerView.findViewById(R.id.att_cpni_agreement);

        // The carrier agreement is shown only for a non-empty mobile number; otherwise the view
        // keeps its layout visibility.
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            carrierAgreementTextView.setVisibility(View.VISIBLE);
            SocialSignupReadMoreSpan readMoreSpan = new SocialSignupReadMoreSpan(this, carrierAgreementTextView);
            Spannable carrierAgreement = new SpannableString(newCarrierAgreement);

            // Only the first READ MORE becomes clickable, bold and white. For example, found at
            // 120, all three spans cover 120 to 129.
            int start = newCarrierAgreement.indexOf("READ MORE");
            int end = start + ("READ MORE".length());

            carrierAgreement.setSpan( readMoreSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            carrierAgreement.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            carrierAgreement.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            carrierAgreementTextView.setText(carrierAgreement);
            carrierAgreementTextView.setMovementMethod(method);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        errorText.setVisibility(View.GONE);

        if (allFieldsValid()){
            signupButton.setEnabled(true);
        }
    }

}
