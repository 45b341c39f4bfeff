/*
 * Runs the first sign-up step: a form of full name, mobile number, birth date and gender, plus a
 * layout chosen by the token type in the arguments (password, Facebook or Twitter). Each field has
 * a validator watching it, and isFormValid needs all four to pass. On submit, collectFormData
 * fills the shared signupArgs Bundle; email sign-up moves straight to SignupStep2EmailFragment,
 * while the social paths add profile data and start a picture load. advanceToSocialFragment shows
 * SignupSocialFragment with the same Bundle, deferring to onResume when state is already saved.
 * Social sign-ups prefill the form from a cached profile or fetch it while the loader shows and
 * the sign-up button is disabled.
 */
package com.talmera.android.client.login.entrance;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.common.views.SingleClickCustomizableEditText;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.login.validation.FieldType;
import com.talmera.android.client.login.validation.FieldWatcher;
import com.talmera.android.client.login.listeners.LoginLoadingListener;
import com.talmera.android.client.login.watchers.CredentialValidator;
import com.talmera.android.client.login.watchers.FancyTextValidator;
import com.talmera.android.client.social.ProfileInfoType;
import com.talmera.android.client.social.TwitterProfile;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Calendar;

public class SignupStep1Fragment extends BaseLoginFragment implements LoginLoadingListener {
    static final String TAG = SignupStep1Fragment.class.getSimpleName();

    /**
     * The arguments must hold a TokenType constant name under userLoginTokenType. valueOf throws
     * for any other string, and the arguments Bundle must not be null.
     */
    public UserTokens.TokenType getTokenType() {
        Bundle args = getArguments();
        return UserTokens.TokenType.valueOf(args.getString("userLoginTokenType"));
    }

    /**
     * PASSWORD picks the email layout; FB_TOKEN, TWITTER_TOKEN and any other type get the social
     * one.
     */
    public int getLayoutResId() {
        int layoutResId;
        if (getTokenType() == UserTokens.TokenType.PASSWORD) {
            layoutResId = R.layout.fragment_signup_step1_email;
        } else {
            layoutResId = R.layout.fragment_signup_step1_social;
        }
        return layoutResId;
    }

    SingleClickCustomizableEditText fullNameEt;
    private SingleClickCustomizableEditText mobileNumberEt;
    private CustomizableTextView mobileLabel;
    private TextView birthdateEt;
    CustomizableTextView genderSelector;
    private TextView birthdateValidationTv;
    private CustomizableTextView cancelButton;
    private CustomizableTextView signupButton;
    private FieldWatcher fullNameValidator;
    private FieldWatcher mobileValidator;
    private CredentialValidator birthdateValidator;
    private TextView fullNameValidationTv;
    private TextView mobileValidationTv;
    private TextView genderValidationTv;
    private FieldWatcher genderValidator;

    private String birthdate = null;
    /**
     * Codes share indexes with the gender_array resource: index i of one matches index i of the
     * other, so both must keep the same order.
     */
    private String[] genderCodes = new String[]{"f", "m", "o"};
    /**
     * One Bundle gathers every value for the next step across submits. A key that is not written
     * again keeps its earlier value.
     */
    private Bundle signupArgs = new Bundle();

    /**
     * year, month and day hold the last picked date, with month zero-based as onBirthdateSelected
     * receives it. year 0 means no date was picked, and BirthdateClickListener reads these fields
     * to seed the picker.
     */
    int year;
    /**
     * Set when sign-up was tapped on an invalid form; onLoadingChanged then either submits or
     * stops waiting.
     */
    boolean advancePending;
    int day;
    int month;
    private View contentView;
    private boolean needsLoginRedirect = false;
    /**
     * stateSaved is true from onSaveInstanceState until the next onResume. advanceOnResume
     * remembers a switch to the social step that had to wait for that.
     */
    private boolean advanceOnResume = false;
    private boolean stateSaved = false;
    private View.OnClickListener birthdateClickListener = new BirthdateClickListener(this);
    private View.OnClickListener cancelClickListener = new CancelClickListener(this);
    private View.OnClickListener signupClickListener = new SignupButtonClickListener(this);
    private View.OnClickListener genderClickListener = new GenderSelectorClickListener(this);
    /**
     * Cached Facebook profile. When it is null at view creation, prefillFacebook requests it
     * instead.
     */
    GraphUser facebookUser;
    String username;
    String screenName;

    /**
     * Marks a Facebook gender still to be shown; onAttach retries applyFacebookGender while it is
     * set.
     */
    boolean pendingFacebookGender;
    String profileUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v;
        // Keeps the form across view recreation: the earlier view is detached from its old parent
        // and the loader hidden, so typed values stay.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            if (loader != null) {
                loader.hide();
            }
            v = contentView;
        } else {
            FragmentActivity activity = getActivity();
            // When hasNoCountry is true on the host, no form is built; needsLoginRedirect is set
            // and null is returned.
            if (activity != null && ((LoginActivity) activity).hasNoCountry()) {
                needsLoginRedirect = true;
                v = null;
            } else {
                contentView = inflater.inflate(R.layout.fragment_signup_step1, container, false);
                // Order matters: every init must find its views before prefillFromSocial writes to
                // them. loader is assigned before prefilling because the fetches call showLoader,
                // which does nothing without it.
                addStepLayout(inflater, contentView);
                initFullName();
                initMobile();
                initBirthdate();
                initButtons();
                initGenderSelector();
                loader = (BeatsLoader) contentView.findViewById(R.id.loader_interstitial);
                prefillFromSocial();
                v = contentView;
            }
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        String customActionName;
        String adxEventName;

        // Each token type maps to one screen-view name for both trackers; PASSWORD falls to
        // default.
        UserTokens.TokenType authTokenType = getTokenType();
        switch (authTokenType) {
            case FB_TOKEN:
                customActionName = "account_creation_facebook_1";
                adxEventName = "sv_account_creation_facebook_1";
                break;
            case TWITTER_TOKEN:
                customActionName = "account_creation_twitter_1";
                adxEventName = "sv_account_creation_twitter_1";
                break;
            default:
                //Email signup
                customActionName = "account_creation_email_1";
                adxEventName = "sv_account_creation_email_1";
                break;
        }

        ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN,
                customActionName);

        EventTracker.getInstance().recordEvent(impressionEvent);
        AdXTracker.sendEvent(getActivity().getApplicationContext(), adxEventName);
    }

    private void initGenderSelector() {
        genderSelector = (CustomizableTextView) contentView.findViewById(R.id.gender_selector);
        genderSelector.setOnClickListener(genderClickListener);
        genderValidationTv = (TextView) contentView.findViewById(R.id.gender_validation_tv);
        genderValidator = new FieldWatcher((LoginActivity) getActivity(), genderSelector,
                genderValidationTv, FieldType.GENDER, false);
        genderValidator.setValidator(this);
    }

    private void initButtons() {
        signupButton = (CustomizableTextView) contentView.findViewById(R.id.signup_button);
        cancelButton = (CustomizableTextView) contentView.findViewById(R.id.cancel_button);
        signupButton.setOnClickListener(signupClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    private void initBirthdate() {
        birthdateEt = (TextView) contentView.findViewById(R.id.birthdate_et);
        birthdateEt.setOnClickListener(birthdateClickListener);
        birthdateValidationTv = (TextView) contentView.findViewById(R.id.birthdate_validation_tv);
        birthdateValidator = new CredentialValidator((LoginActivity) getActivity(), birthdateEt,
                birthdateValidationTv,FieldType.DOB, false);
        birthdateValidator.setValidator(this);
    }

    private void initMobile() {
        int mobileState = ((BeatsApplication) getActivity().getApplication()).getMobileNumberState();
        mobileNumberEt = (SingleClickCustomizableEditText) contentView.findViewById(R.id.mobile_number_et);
        mobileLabel =(CustomizableTextView) contentView.findViewById(R.id.mobile_label);
        setMobileHint(mobileNumberEt, mobileState);
        mobileValidationTv = (TextView) contentView.findViewById(R.id.mobile_validation_tv);
        mobileValidationTv.setVisibility(View.GONE);
        mobileValidator = new FancyTextValidator((LoginActivity) getActivity(), mobileNumberEt,
                mobileValidationTv, FieldType.MOBILE_NUMBER, false, mobileState, mobileLabel);
        mobileValidator.setValidator(this);
    }

    /**
     * States 1 and 2 replace the hint; any other value keeps the layout's hint.
     */
    private void setMobileHint(EditText mobileNumberEt, int mobileState) {
        switch (mobileState) {
            case 1:
            case 2:
                mobileNumberEt.setHint(R.string.signup_mobile_number_hint_no_optional);
                break;
            default:
                break;
        }
    }

    private void initFullName() {
        fullNameEt = (SingleClickCustomizableEditText) contentView.findViewById(R.id.full_name_et);
        fullNameValidationTv = (TextView) contentView.findViewById(R.id.fullname_validation_tv);
        fullNameValidationTv.setVisibility(View.GONE);
        fullNameValidator = new FieldWatcher((LoginActivity) getActivity(), fullNameEt,
                fullNameValidationTv, FieldType.FULLNAME, false);
        fullNameValidator.setValidator(this);
    }

    /**
     * FB_TOKEN and TWITTER_TOKEN prefill from their profiles; PASSWORD and any other type leave
     * the form empty.
     */
    private void prefillFromSocial() {
        UserTokens.TokenType tokenType = getTokenType();
        switch (tokenType) {
            case FB_TOKEN:
                prefillFacebook();
                break;
            case TWITTER_TOKEN:
                prefillTwitter();
                break;
            default:
            case PASSWORD:
                break;
        }
    }

    private void prefillTwitter() {
        // With no screen name yet, the profile is fetched; otherwise the screen name becomes the
        // full name.
        if (screenName == null) {
            fetchProfileInfo();
        } else {
            fullNameEt.setText(screenName);
        }
    }

    private void prefillFacebook() {
        if (facebookUser == null) {
            fetchFacebookMe();
        } else {
            fullNameEt.setText(facebookUser.getName());
            // Gender is matched by prefix against genderCodes; a value starting with m picks the
            // label at index 1. The loop does not stop at a match, so a later matching code wins.
            String gender = (String) facebookUser.getProperty("gender");
            if (gender != null) {
                String[] genderDescriptions = getResources().getStringArray(R.array.gender_array);
                for (int i = 0; i < genderCodes.length; i++) {
                    String code = genderCodes[i];
                    if (gender.startsWith(code)) {
                        genderSelector.setText(genderDescriptions[i]);
                    }
                }
            }

            // The birthday string is parsed by setBirthdateFromString as day/month/year.
            String birthday = facebookUser.getBirthday();
            if (birthday != null) {
                setBirthdateFromString(birthday);
            }

            PreferencesStore.setFbUserId(facebookUser.getId());
        }
    }

    private void addStepLayout(LayoutInflater inflater, View contentView) {
        LinearLayout flipContainer = (LinearLayout) contentView.findViewById(R.id.signup_fragment_main_ll);
        // The token-specific layout becomes the first child of signup_fragment_main_ll.
        View layout = inflater.inflate(getLayoutResId(), null);
        flipContainer.addView(layout, 0);
    }

    /**
     * Must run on a valid form, because collectFormData reads every field. Only the email path
     * switches fragments here; Facebook and Twitter add profile data and start a picture load. In
     * every case the loader is hidden afterwards.
     */
    final void submitSignup() {
        collectFormData();

        UserTokens.TokenType tokenType = getTokenType();
        switch (tokenType) {
            case FB_TOKEN:
                initFacebookStep2Data();
                break;
            case TWITTER_TOKEN:
                goToTwitterStep();
                break;
            default:
            case PASSWORD:
                goToEmailStep();
                break;
        }

        hideLoader();
    }

    private void goToEmailStep() {
        SignupStep2EmailFragment signupEmailFragment = new SignupStep2EmailFragment();
        signupEmailFragment.setArguments(signupArgs);
        LoginActivity activity = (LoginActivity) getActivity();
        activity.showLoginStepFragment(signupEmailFragment);
    }

    private void goToTwitterStep() {
        // username and profileUrl are stored as they are, null included, if the Twitter fetch has
        // not set them.
        signupArgs.putString("username", username);
        signupArgs.putString("profileURL", profileUrl);
        loadProfilePic(profileUrl);
    }

    private void initFacebookStep2Data() {
        AppLog.log(false, TAG, "initFacebookStep2Data");
        // Without a Facebook profile, no picture, username or email is added.
        if (facebookUser == null) {
            return;
        }

        // The picture address is built from the Facebook user id.
        String profileUrl = "https://graph.facebook.com/" + facebookUser.getId() + "/picture?type=normal";
        AppLog.log(false, TAG, "\t ProfileUrl: " + profileUrl);

        signupArgs.putString("profileURL", profileUrl);
        loadProfilePic(profileUrl);

        String username = facebookUser.getUsername();
        // Username and email are added only when present, so an earlier value under those keys
        // stays.
        if (!TextUtils.isEmpty(username)) {
            signupArgs.putString("username", username);
        }
        Object email = facebookUser.asMap().get("email");
        if (email != null) {
            signupArgs.putString("email", email.toString());
        }
    }

    private void collectFormData() {
        putField("full_name", fullNameEt.getText());
        putField("mobile_number", mobileNumberEt.getText());
        ((LoginActivity) getActivity()).onInputChanged(fullNameEt.getText());
        // The code is the first letter of the shown label, lowercased; a label starting with F
        // gives f. The text must not be empty, or substring throws.
        String genderCode = genderSelector.getText().toString().substring(0, 1).toLowerCase();
        signupArgs.putString("birthdate", birthdate);
        signupArgs.putString("gender", genderCode);
        UserTokens.TokenType tokenType = getTokenType();
        signupArgs.putString("tokenType", tokenType.name());
    }

    /**
     * A null Editable leaves the key as it was.
     */
    private void putField(String fieldId, Editable text) {
        if (text != null) {
            String value =  text.toString();
            signupArgs.putString(fieldId, value);
        }
    }


    private void loadProfilePic(String profileUrl) {
        // The target receives this fragment so the load result can reach it.
        ProfilePictureTarget targetPicture = new ProfilePictureTarget(this);

        Picasso cacheLoader = ImageLoader.with(BeatsApplication.getInstance());
        cacheLoader.load(profileUrl).into(targetPicture);
    }

    /**
     * Hides the loader and shows SignupSocialFragment with signupArgs only while state is not
     * saved. A null activity skips the switch.
     */
    final void advanceToSocialFragment() {
        AppLog.log(false, TAG, "advanceToSocialFragment");
        if (stateSaved) {
            // the transaction cannot run after the state was saved; retry in onResume
            advanceOnResume = true;
        } else {
            SignupSocialFragment social = new SignupSocialFragment();
            social.setArguments(signupArgs);
            if (loader != null) {
                loader.hide();
            }

            LoginActivity activity = (LoginActivity) getActivity();
            if (activity != null) {
                activity.showLoginStepFragment(social);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // stateSaved is cleared before the retry; otherwise advanceToSocialFragment would defer
        // again.
        stateSaved = false;
        if (advanceOnResume) {
            advanceToSocialFragment();
            advanceOnResume = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Flagged before super, so any later advanceToSocialFragment call defers.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        hideLoader();
    }

    @Override
    public void onDestroyView() {
        // Stops the name, mobile and birth date watchers. The view itself stays in contentView for
        // the next onCreateView.
        super.onDestroyView();
        stopWatcher(fullNameValidator);
        stopWatcher(mobileValidator);
        stopWatcher(birthdateValidator);
    }

    private void stopWatcher(FieldWatcher watcher) {
        if (watcher != null) {
            watcher.stop();
        }
    }


    /**
     * The && chain stops at the first failing validator, so later validators are not checked.
     */
    public boolean isFormValid() {
        return fullNameValidator.isValid() &&
                mobileValidator.isValid() &&
                birthdateValidator.isValid() &&
                genderValidator.isValid();
    }

    /**
     * Calls start on all four validators; SignupButtonClickListener does this before waiting on
     * onLoadingChanged.
     */
    public void resetValidators() {
        fullNameValidator.start();
        mobileValidator.start();
        birthdateValidator.start();
        genderValidator.start();
    }

    /**
     * month arrives zero-based, as Calendar.MONTH uses, and is stored that way; the saved string
     * and the validator get month + 1.
     */
    public void onBirthdateSelected(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        String monthString = String.valueOf(month + 1);
        String dayString = String.valueOf(day);

        // Month and day are padded to two digits, so month index 2 becomes 03 and day 5 becomes
        // 05, giving year-MM-dd.
        if (monthString.length() <= 1) {
            monthString = "0".concat(monthString);
        }

        if (dayString.length() <= 1) {
            dayString = "0".concat(dayString);
        }

        birthdate = String.valueOf(year) + "-" + monthString + "-" + dayString;

        updateBirthdateValidator(year, month + 1, day);

        String localizedDate;
        // The shown text uses the device's date format; only birthdate goes into signupArgs.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        localizedDate = dateFormat.format(c.getTime());
        birthdateEt.setText(localizedDate);
    }

    /**
     * Expects day/month/year with at least three parts, or the index throws, and non-numeric parts
     * throw on parsing. The parts are reordered into year-month-day without padding, so parts 07,
     * 4 and Y give Y-4-07. Unlike onBirthdateSelected, this leaves the year, month and day fields
     * unchanged.
     */
    public void setBirthdateFromString(String birthdate) {
        String[] parts = birthdate.split("/");
        this.birthdate = parts[2] + "-" + parts[1] + "-" + parts[0];

        int day = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int year = Integer.parseInt(parts[2]);

        updateBirthdateValidator(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));

        String localizedDate;

        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Calendar months are zero-based
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);

        localizedDate = dateFormat.format(c.getTime());
        birthdateEt.setText(localizedDate);
    }

    private void updateBirthdateValidator(int year, int month, int day) {
        // Both callers pass a one-based month.
        birthdateValidator.setFirstValue(year);
        birthdateValidator.setSecondValue(month);
        birthdateValidator.setThirdValue(day);
    }

    /**
     * Acts only while advancePending is set. If loading has ended, the flag is cleared and the
     * loader hidden. If still loading and the form is now valid, the flag is cleared and the form
     * submitted once. If still loading and the form is invalid, it keeps waiting.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (advancePending) {
            if (!isLoading) {
                advancePending = false;
                loader.hide();
            } else if (isFormValid()) {
                advancePending = false;
                submitSignup();
            }
        }
    }

    public void fetchFacebookMe() {
        AppLog.log(false, TAG, "fbMakeMeRequest");
        // Uses the active Facebook session; FacebookUserCallback gets this fragment and the
        // session, and the loader shows once the request is queued.
        Session session = Session.getActiveSession();
        Request meRequest = Request.newMeRequest(session, new FacebookUserCallback(this, session));
        meRequest.executeAsync();
        showLoader();
    }

    final void applyFacebookGender() {
        // Returns early when the user or its gender is missing, leaving pendingFacebookGender set.
        if (facebookUser == null) {
            Log.w(TAG, "No Facebook user");
            return;
        }

        String gender = (String) facebookUser.getProperty("gender");
        if (gender == null) {
            Log.d(TAG, "No gender for Facebook user");
            return;
        }

        String[] genderDescriptions = getResources().getStringArray(R.array.gender_array);
        for (int i = 0; i < genderCodes.length; i++) {
            String code = genderCodes[i];
            if (gender.startsWith(code)) {
                genderSelector.setText(genderDescriptions[i]);
            }
        }
        pendingFacebookGender = false;
    }

    private void fetchProfileInfo() {
        showLoader();
        // One handler receives all three Twitter lookups: screen name, full name and picture
        // address.
        TwitterDetailsHandler handler = new TwitterDetailsHandler(this);
        TwitterProfile.fetchProfile(ProfileInfoType.SCREENNAME, handler, getActivity());
        TwitterProfile.fetchProfile(ProfileInfoType.FULLNAME, handler, getActivity());
        TwitterProfile.fetchProfile(ProfileInfoType.PROFILEPIC_URL, handler, getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (pendingFacebookGender) {
            applyFacebookGender();
        }
    }

    @Override
    public void showLoader() {
        // Without a loader nothing changes, and the sign-up button keeps its state.
        if (loader != null) {
            loader.show();
            disableNextButton();
        }
    }

    @Override
    public void hideLoader() {
        if (loader != null) {
            loader.hide();
            enableNextButton();
        }
    }

    private void enableNextButton() {
        if (signupButton != null) {
            signupButton.setEnabled(true);
        }
    }

    private void disableNextButton() {
        if (signupButton != null) {
            signupButton.setEnabled(false);
        }
    }
}
