/*
 * Runs the login and signup screens by swapping fragments in a single container, while signUpState
 * records which kind of fragment currentFragment2 holds so that callbacks can cast it and forward
 * results. Work that arrives while the activity is in the background is stashed instead: a carrier
 * offer, an error dialog, a fragment or a signup token type. onResume replays these, and
 * onSaveInstanceState writes them so that onCreate can restore them after recreation. The carrier
 * path runs from onSessionCheck to either an invite request or postCarrierOfferFlow, and
 * sendPhoneNumber fetches subscriber info to choose between the two carrier web pages. Facebook
 * and Twitter logins copy stored credentials into fresh UserTokens and hand them to grantTokens.
 */
package com.talmera.android.client.login.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.login.entrance.BaseLoginFragment;
import com.talmera.android.client.login.entrance.ClaimOfferFragment;
import com.talmera.android.client.login.entrance.LoginEntranceFragment;
import com.talmera.android.client.login.entrance.LoginFragment;
import com.talmera.android.client.login.entrance.LoginNavigationTarget;
import com.talmera.android.client.login.entrance.SignupStep1Fragment;
import com.talmera.android.client.login.entrance.SignupStep2EmailFragment;
import com.talmera.android.client.login.entrance.TosWebViewFragment;
import com.talmera.android.client.login.listeners.LoginCallbacks;
import com.talmera.android.client.login.listeners.LoginProgressListener;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.onboarding.activities.OnboardingActivity;
import com.talmera.android.client.social.FacebookLogin;
import com.talmera.android.client.share.TwitterLoginFragment;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.AttSubscriberInfo;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.attsubscriber.AttSubscriberInfoApi;
import com.talmera.androidsdk.toolbox.core.carrier.CarrierInviteApi;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.SdkInitializer;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.facebook.Request;
import com.facebook.Session;

import java.util.List;

public class LoginActivity extends BaseLoginActivity implements DatePickerDialog.OnDateSetListener, LoginProgressListener, LoginCallbacks {

    static final String TAG = LoginActivity.class.getSimpleName();
    public static final String REDIRECT_URI = LoginActivity.class.getCanonicalName() + ".redirect_uri";
    /**
     * Active step fragment, kept in step with signUpState: LOGIN means a LoginFragment, REGISTER_1
     * a SignupStep1Fragment, and LOGIN_REGISTER is expected to mean a LoginEntranceFragment.
     */
    BaseLoginFragment currentFragment2;

    /**
     * Gates most callbacks, which act only when the state matches the fragment type they cast to.
     */
    private LoginState signUpState;
    private String phoneNumber = null;
    private boolean carrierEligible = false;
    private String inputText;
    private String login = null;
    private UserTokens userTokens = null;

    private LoginEntranceFragment loginFragment;
    private ClaimOfferFragment stepFragment;
    private FacebookSessionCallback facebookCallback;
    private TosWebViewFragment webFragment;

    private IntentFilter receiverFilter;
    /**
     * Carrier offer deferred while in the background; it is replayed in onResume or saved under
     * "carrier_stash".
     */
    private PendingLoginState carrierStash = null;
    /**
     * Error dialog arguments deferred while in the background; replayed in onResume or saved under
     * "error_stash".
     */
    private SavedLoginArgs errorStash = null;

    /**
     * Package-private so that ErrorDismissListener can dismiss it; also checked so that a second
     * error is dropped while one is showing.
     */
    Dialog errorDialog;
    /**
     * Set after the first launchOnboarding so that repeated calls start only one
     * OnboardingActivity.
     */
    private boolean onboardingStarted;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver loginReceiver = new LoginReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before the base class sets the action bar up, which installs the window decor.
        this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);

        initReceiverFilter();

        // This is paired with unregisterReceiver in onDestroy, so it runs before any early return.
        registerReceiver(loginReceiver, receiverFilter);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Only one stashed action is restored per recreation: a carrier offer, an error dialog or
        // a pending signup returns early and skips the usual fragment restore.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("carrier_stash")) {
                carrierStash = (PendingLoginState) savedInstanceState.getSerializable("carrier_stash");
                showCarrierOfferWithInfo(carrierStash.authType, carrierStash.email, carrierStash.password, carrierStash.tokens, carrierStash.attInfo);
                carrierStash = null;
                return;
            } else if (savedInstanceState.containsKey("error_stash")) {
                errorStash = (SavedLoginArgs) savedInstanceState.getSerializable("error_stash");
                showErrorDialogNow(this, errorStash.email, errorStash.password, errorStash.flagOne, errorStash.flagTwo);
                errorStash = null;
                return;
            } else if (savedInstanceState.containsKey("transition_token")) {
                tokenType = UserTokens.TokenType.valueOf(savedInstanceState.getString("transition_token"));
                signUpUser(tokenType);
                tokenType = null;
                return;
            }
            // The fragment manager restores fragments itself, so the saved container id is enough
            // to find the live instance again.
            Fragment fragment = manager.findFragmentById(savedInstanceState.getInt("current_fragment"));
            if (fragment instanceof BaseLoginFragment) {
                currentFragment2 = (BaseLoginFragment) fragment;
                signUpState = LoginState.valueOf(savedInstanceState.getString("signup_state"));
            } else {
                // showFragment sets currentFragment2 only for BaseLoginFragment instances, so it
                // stays null here and the block below still installs a fresh entrance fragment.
                showFragment(fragment);
            }
        }

        // Reached on a first launch, or on a restore whose saved fragment was not a
        // BaseLoginFragment.
        if (currentFragment2 == null) {
            // create a new one
            currentFragment2 = new LoginEntranceFragment();
            signUpState = LoginState.STATE_LOGIN_REGISTER;
        }

        // Replaced without addToBackStack, so this fragment is the root and a back press from it
        // leaves the activity.
        transaction.replace(R.id.fragment_container, currentFragment2);
        transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // attach any still-active callbacks
        if (currentFragment2 != null && LoginState.STATE_LOGIN_REGISTER.equals(signUpState)) {
            currentFragment2.setPresenter(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays run on every resume, because showFragment and the other deferring methods check
        // the inherited inBackground flag rather than queueing a transaction.
        replayPendingActions();
    }

    /**
     * Each stash is cleared after its replay, so an action runs once. The order is carrier offer,
     * error dialog, pending fragment, then signup.
     */
    private void replayPendingActions() {
        if (carrierStash != null) {
            showCarrierOfferWithInfo(carrierStash.authType, carrierStash.email, carrierStash.password, carrierStash.tokens, carrierStash.attInfo);
            carrierStash = null;
        }
        if (errorStash != null) {
            showErrorDialogNow(this, errorStash.email, errorStash.password, errorStash.flagOne, errorStash.flagTwo);
            errorStash = null;
        }
        if (currentFragment != null) {
            showFragment(currentFragment);
            currentFragment = null;
        }
        if (tokenType != null) {
            signUpUser(tokenType);
            tokenType = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        // Only the LOGIN_REGISTER fragment received this activity as presenter in onStart, so only
        // that case is undone.
        if ((currentFragment2 != null) && (LoginState.STATE_LOGIN_REGISTER == signUpState)) {
            // remove the LoginProgressListener
            currentFragment2.setPresenter((LoginProgressListener) null);
        }
        // The callback was added through FacebookLogin in startFacebookLogin; removing it stops
        // the active session from calling back into a destroyed activity.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().removeCallback(facebookCallback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores only the container id; onCreate looks the fragment up by it.
        if (currentFragment2 != null) {
            outState.putInt("current_fragment", currentFragment2.getId());
        }
        if (signUpState != null) {
            outState.putString("signup_state", signUpState.name());
        }
        if (carrierStash != null) {
            outState.putSerializable("carrier_stash", carrierStash);
        }
        if (errorStash != null) {
            outState.putSerializable("error_stash", errorStash);
        }
        if (tokenType != null) {
            outState.putString("transition_token", tokenType.name());
        }
        // The keys are written before the super call, so they go into the same bundle the
        // framework saves.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        AppLog.log(false, TAG, "onBackPressed");
        // The fragment gets the first chance to consume back. Leaving the email step (REGISTER_2)
        // returns to REGISTER_1 with the exit animation suppressed.
        if (currentFragment2 != null
            && currentFragment2.isVisible()
            && currentFragment2.handleBackPress()) {
            // taken care of by the fragment
            if (LoginState.STATE_REGISTER_2.equals(signUpState)) {
                overridePendingTransition(0, 0);
                signUpState = LoginState.STATE_REGISTER_1;
            }
        } else if (!(loginFragment != null && loginFragment.handleBackPress())
                   && !(stepFragment != null && stepFragment.handleBackPress())
                   && !(webFragment != null && webFragment.handleBackPress())) {
            signUpState = LoginState.STATE_LOGIN_REGISTER;
            super.onBackPressed();

            // After the pop, the first fragment the manager lists becomes current again and is
            // given this activity as presenter.
            List<Fragment> list = getSupportFragmentManager().getFragments();
            currentFragment2 = (BaseLoginFragment) list.get(0);
            if (currentFragment2 != null) {
                currentFragment2.setPresenter(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {

        super.onActivityResult(requestCode, result, data);
        Log.d(TAG, "onActivityResult - requestCode: " + requestCode + ", result: " + result);

        // request code used by the Facebook login flow
        if (requestCode == 64206) {
            Session session = Session.getActiveSession();
            if (session != null) {
                session.onActivityResult(this, requestCode, result, data);
            }
        }
        // Any activity result, Facebook or not, hides the loader and closes the panel without
        // showing an error.
        resetLoginFragment(false);
    }

    @Override
    public void onSessionCheck() {
        // The window is 5 * 60 * 1000 = 300000 ms. A renewal 200000 ms ago skips SDK
        // initialisation and goes straight to the carrier check with fromLogin true.
        if (wasCheckedRecently()) {
            checkCarrierOrPost(true);
        } else {
            requestCarrierInfo();
        }
    }

    @Override
    public void onTokenResult(boolean isUserTokenExists, UserTokens.TokenType usertokenType) {
        // With a known type, signup starts, which in the foreground sets REGISTER_1. The calls
        // below then only hide the loader, since the error display needs LOGIN and
        // onRegisterFailure needs REGISTER_2.
        if (isUserTokenExists) {
            if (usertokenType != null) {
                signUpUser(usertokenType);
            } else {
                Log.e(TAG, "Needs to call createUser(), but cannot retrieve a valid TokenType");
            }
        }
        resetLoginFragment(true);
        onRegisterFailure(null);
    }

    @Override
    public void onCreateUserSuccess(boolean isEligible, String phone, DaisyUser daisyUser, UserTokens daisyUserTokens, String email) {
        Log.d(TAG, "CREATE USER SUCCESS");
        // These four fields feed the later carrier steps: isCarrierInviteAvailable reads
        // eligibility and phone, and the carrier offer pages receive phone, email and tokens.
        carrierEligible = isEligible;
        phoneNumber = phone;
        userTokens = daisyUserTokens;
        login = email;
        // Run before the SDK user is set, with the fresh tokens from the server.
        cleanupForNewLogin(userTokens);
        ApiRegistryProvider.getRegistry().getApi(UserApi.class).setUser(daisyUser);

        Event signUpEvent = new Event(Event.EventType.USER_ACQUIRE, Event.TargetType.NONE, null, null);
        EventTracker.getInstance().recordEvent(signUpEvent);
    }

    @Override
    public void onCreateUserFailure(String error) {
        Log.d(TAG, "CREATE USER FAILURE " + currentFragment2);
        onRegisterFailure(error);
    }

    @Override
    public void onRegisterReady() {
        // Only the email step (REGISTER_2) handles this; in other states the call is ignored.
        if (currentFragment2 != null && LoginState.STATE_REGISTER_2.equals(signUpState)) {
            currentFragment2.hideLoader();
            currentFragment2.showCountryError();
        }
    }

    @Override
    public void onServerBusy(String title, String reason) {
        Log.w(TAG, "\t Server is busy.");
        // true is passed as cancellable, and showErrorDialog then clears the back stack.
        showErrorDialog(title, reason, true);
    }

    @Override
    public void onServerBusyNoRedirect(String title, String reason) {
        Log.w(TAG, "\t Server is busy.");
        showErrorDialog(title, reason, false);
    }

    public void refreshLoginFragment() {
        // The cast relies on the entrance fragment being current whenever the state is
        // LOGIN_REGISTER.
        if (LoginState.STATE_LOGIN_REGISTER.equals(signUpState)) {
            ((LoginEntranceFragment) currentFragment2).bindSignupToFirstStep();
        }
    }

    @Override
    public void launchOnboarding() {
        if (!onboardingStarted) {
            // finish follows startActivity, so this activity leaves the back stack once onboarding
            // opens.
            Intent intent = new Intent(this, OnboardingActivity.class);
            startActivity(intent);
            finish();
            onboardingStarted = true;
        }
    }

    @Override
    public void onCarrierInvite() {
        AppLog.log(false, TAG, "onCarrierInvite");
        // Uses the phone number stored by onCreateUserSuccess; it is null if that callback has not
        // run.
        sendPhoneNumber(phoneNumber);
    }

    @Override
    public void onCarrierInfo(AttSubscriberInfo info) {
        // In the background the offer is stashed rather than shown, because a fragment transaction
        // would not be shown until the activity returns.
        if (!this.inBackground) {
            showCarrierOfferWithInfo(LoginNavigationTarget.CARRIER_OFFER, phoneNumber, login, userTokens, info);
        } else {
            carrierStash = new PendingLoginState(this, LoginNavigationTarget.CARRIER_OFFER, phoneNumber, login, userTokens, info);
        }
    }

    @Override
    public void showCarrierOfferNoInfo() {
        if (!this.inBackground) {
            showWebPageForOffer(LoginNavigationTarget.CARRIER_OFFER, phoneNumber, login, userTokens);
        } else {
            // On replay this goes through showCarrierOfferWithInfo with null info, which builds
            // the same arguments and URL as showWebPageForOffer.
            carrierStash = new PendingLoginState(this, LoginNavigationTarget.CARRIER_OFFER, phoneNumber, login, userTokens, null);
        }
    }

    @Override
    public void onRedirect(Uri data) {
        Intent intent = new Intent(this, MainBeatsActivity.class);
        // Without a Uri the main activity starts with no data.
        if (data != null) {
            intent.setData(data);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onProgress(int porter, int status) {
        Log.d(TAG, "onTaskCompletion - resultcode: " + status);
        // start Twitter post-login
        if (porter == 0) {
            if (status == 1) {
                loginWithTwitter();
            } else {
                // failed Twitter authentication - cancel out
                getSupportFragmentManager().popBackStack();
                showErrorDialogWithBackStack(getString(R.string.twitter_connect_failed_title), getString(R.string.twitter_connect_failed_message), false, false);
                if (currentFragment2 != null) {
                    currentFragment2.hideLoader();
                }
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // REGISTER_1 is set by signUpUser together with a SignupStep1Fragment, which makes the
        // cast hold.
        if (currentFragment2 != null && LoginState.STATE_REGISTER_1.equals(signUpState)) {
            ((SignupStep1Fragment) currentFragment2).onBirthdateSelected(year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public void onStep(int step) {
        AppLog.log(false, TAG, "onClick button id: " + step);
        // Values outside 1 to 4 fall through the switch and do nothing.
        switch (step) {
            case 1:
                // beats option
                signUpUser(UserTokens.TokenType.PASSWORD);
                break;
            case 2:
                // facebook option
                startFacebookLogin();
                break;
            case 3:
                // twitter option
                startTwitterLogin();
                break;
            case 4:
                // login option
                showLoginStep();
                break;
        }
    }

    public void onInputChanged(Editable s) {
        // Kept for loginWithGrantedTokens, which passes the latest text to the claim-offer
        // fragment.
        inputText = s.toString();
    }

    private boolean hasValidGrant(String[] grantTokens) {
        // Needs carrier eligibility and at least one key: an eligible user with one stored key
        // passes, while an empty or null array fails.
        return this.carrierEligible && grantTokens != null && grantTokens.length > 0;
    }

    private void requestCarrierInfo() {
        // The handler receives this activity so that the session result can reach it.
        SdkInitializer.init(new SessionRequestHandler(this));
    }

    private boolean wasCheckedRecently() {
        long lastSessionRenewTime = PreferencesStore.getTimeSessionRenewed();
        return (System.currentTimeMillis() - lastSessionRenewTime) < (5 * 60 * 1000L);
    }

    /**
     * fromLogin becomes attemptAutomaticGrant when no carrier invite is possible.
     */
    void checkCarrierOrPost(boolean fromLogin) {
        if (isCarrierInviteAvailable()) {
            checkCarrierInvite(phoneNumber);
        } else
        {
            postCarrierOfferFlow(fromLogin);
        }
    }

    private final boolean isCarrierInviteAvailable() {
        // Both an empty and a null phone number block the invite. For example, eligible with ""
        // returns false.
        return carrierEligible && phoneNumber != null && !phoneNumber.isEmpty();
    }

    public void checkCarrierInvite(String phoneNum) {
        AppLog.log(false, TAG, "checkCarrierInvite");
        // The request is kept in the inherited pendingRequest field and runs on the inherited
        // requestService.
        pendingRequest = ApiRegistryProvider.getRegistry().getApi(CarrierInviteApi.class)
                .inviteCarrierUser(PreferencesStore.getUserId(), phoneNum, new CarrierOfferHandler(this))
                .execute(requestService);
    }

    @Override
    public void postCarrierOfferFlow(boolean attemptAutomaticGrant) {
        AppLog.log(false, TAG, "postCarrierOfferFlow");
        String[] grantTokens = PreferencesStore.getBeatsPromoKeys();
        // Granted keys are used only when the caller allows it and hasValidGrant passes; otherwise
        // the subscription status is checked.
        if (this.hasValidGrant(grantTokens) && attemptAutomaticGrant) {
            loginWithGrantedTokens(grantTokens);
        } else {
            Log.d(TAG, "\t TOKEN GRANT SUCCESSFUL - calling checkSubscriptionStatus");
            checkSubscriptionStatus();
        }
    }

    private void loginWithGrantedTokens(String[] grantTokens) {
        // Kept in the stepFragment field so that onBackPressed can offer it the back press.
        stepFragment = ClaimOfferFragment.newInstance(grantTokens, inputText);
        showFragment(stepFragment);
    }

    private void resetLoginFragment(boolean showError) {
        if (currentFragment2 != null) {
            // The cast holds because showLoginStep sets STATE_LOGIN together with a LoginFragment.
            if (LoginState.STATE_LOGIN.equals(signUpState) && showError) {
                ((LoginFragment) currentFragment2).showError();
            }
            currentFragment2.hideLoader();
            currentFragment2.closePanel(false);
        }
    }

    private void initReceiverFilter() {
        receiverFilter = new IntentFilter();
        // One action only; LoginReceiver compares against the same constant.
        receiverFilter.addAction(SessionListener.ACTION_SERVER_UNAVAILABLE);
    }

    public boolean hasNoCountry() {
        boolean noCountry = false;
        // Returns true and shows a no-country error when the session has no location; it returns
        // false with no dialog otherwise.
        if (!PreferencesStore.isSessionLocation()) {
            noCountry = true;
            showErrorDialog(getString(R.string.no_country), getString(R.string.no_country_sub), true);
        }
        return noCountry;
    }

    public void refreshFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Email step fragments are put into their pending-loader state before the subscription
        // check starts.
        for (Fragment f : fragments) {
            if (f instanceof SignupStep2EmailFragment) {
                ((SignupStep2EmailFragment) f).setLoaderPending();
            }
        }
        checkSubscriptionStatus();
    }

    public void showFragment(Fragment fragment) {
        // In the background only the latest fragment is kept, since each call overwrites
        // currentFragment; onResume shows it.
        if (this.inBackground) {
            currentFragment = fragment;
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, so going back slides in
            // the reverse direction.
            transaction.setCustomAnimations(R.anim.slide_in_from_the_right, R.anim.slide_out_to_the_left, R.anim.slide_in_from_the_left, R.anim.slide_out_to_the_right);
            if (fragment instanceof BaseLoginFragment) {
                currentFragment2 = (BaseLoginFragment) fragment;
            }
            // Tagged with the class's canonical name, and each call adds a back stack entry that
            // onBackPressed can pop.
            transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getCanonicalName());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private void startTwitterLogin() {
        AppLog.log(false, TAG, "twitterOnClickLogin");
        String persistedToken = PreferencesStore.getTwitterAccessToken();
        AppLog.log(false, TAG, "\t persistedToken: " + (TextUtils.isEmpty(persistedToken) ? "none" : "present"));
        // With no stored access token, the Twitter login fragment collects one first; otherwise
        // login goes straight to the stored credentials.
        if (TextUtils.isEmpty(persistedToken)) {
            // request a login to twitter
            currentFragment2 = new TwitterLoginFragment();
            signUpState = LoginState.STATE_TWITTER;
            currentFragment2.setPresenter(this);
            showFragment(currentFragment2);
        } else {
            loginWithTwitter();
        }
    }

    private void startFacebookLogin() {
        AppLog.log(false, TAG, "facebookOnClickLogin");
        // Offline, the flow stops at once with the Facebook error, which also clears the back
        // stack.
        if (!Utils.isNetworkConnected(this)) {
            if (currentFragment2 != null) {
                currentFragment2.hideLoader();
            }
            showFacebookError();
        } else {
            // Stored so that onDestroy can remove it from the active session.
            facebookCallback = new FacebookSessionCallback(this);
            new FacebookLogin(this, facebookCallback).login(this);
        }
    }

    private void showLoginStep() {
        currentFragment2 = new LoginFragment();
        currentFragment2.setPresenter(this);
        signUpState = LoginState.STATE_LOGIN;
        showFragment(currentFragment2);
    }

    private void signUpUser(UserTokens.TokenType userLoginTokenType) {
        AppLog.log(false, TAG, "signUpUser: " + userLoginTokenType);
        // In the background only the token type is kept; it is replayed in onResume or saved as
        // "transition_token".
        if (this.inBackground) {
            tokenType = userLoginTokenType;
        } else {
            signUpState = LoginState.STATE_REGISTER_1;

            // Social signups commit their own transaction without the slide animations. For
            // Twitter the queued pop runs before the queued replace, so the Twitter step does not
            // stay under signup step 1.
            if ((userLoginTokenType == UserTokens.TokenType.FB_TOKEN) || (userLoginTokenType == UserTokens.TokenType.TWITTER_TOKEN)) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // This local variable shadows the stepFragment field, which is left unchanged.
                SignupStep1Fragment stepFragment = new SignupStep1Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("userLoginTokenType", userLoginTokenType.name());
                stepFragment.setArguments(bundle);

                if (userLoginTokenType == UserTokens.TokenType.TWITTER_TOKEN) {
                    // remove the twitter step
                    fm.popBackStack();
                }
                currentFragment2 = stepFragment;
                transaction.replace(R.id.fragment_container, stepFragment, stepFragment.getClass().getCanonicalName());
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                // Beats signup
                currentFragment2 = new SignupStep1Fragment();
                Bundle bundle = new Bundle();
                // The fragment reads the token type name from its arguments, here PASSWORD for the
                // option 1 path.
                bundle.putString("userLoginTokenType", userLoginTokenType.name());
                currentFragment2.setArguments(bundle);
                showFragment(currentFragment2);
            }
        }
    }

    private void loginWithTwitter() {
        AppLog.log(false, TAG, "loginWithTwitter");
        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        // Reads the Twitter credentials already stored in the SDK and copies them into a new
        // TWITTER_TOKEN set for the grant.
        UserTokens tokens = userApi.getUserTokens();
        String token = tokens.getTwitterAccessToken();
        String tokenSecret = tokens.getTwitterAccessTokenSecret();
        long twitterUserId = tokens.getTwitterUserId();
        UserTokens daisyTokens = new UserTokens(UserTokens.TokenType.TWITTER_TOKEN);
        daisyTokens.setTwitterAccessToken(token);
        daisyTokens.setTwitterAccessTokenSecret(tokenSecret);
        daisyTokens.setTwitterUserId(twitterUserId);
        // The first argument is null for both social logins.
        grantTokens(null, daisyTokens);
    }

    final void loginWithFacebook() {
        AppLog.log(false, TAG, "loginWithFacebook");
        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        UserTokens tokens = userApi.getUserTokens();
        String token = tokens.getFBAccessToken();
        String fbUserId = tokens.getFbUserId();
        // Facebook counterpart of loginWithTwitter: copies the stored token and user id into a new
        // FB_TOKEN set.
        UserTokens daisyTokens = new UserTokens(UserTokens.TokenType.FB_TOKEN);
        daisyTokens.setFBAccessToken(token);
        daisyTokens.setFbUserId(fbUserId);
        grantTokens(null, daisyTokens);
    }

    private void onRegisterFailure(String error) {
        // Only the email step receives failures, as onFlowResult with true and the error text; in
        // other states the call does nothing.
        if (currentFragment2 != null && LoginState.STATE_REGISTER_2.equals(signUpState)) {
            currentFragment2.hideLoader();
            currentFragment2.onFlowResult(true, error);
        }
    }

    public void showFacebookError() {
        // Unlike the Twitter failure, this passes isBackAllowed true, so the back stack is
        // cleared.
        showErrorDialogWithBackStack(getString(R.string.facebook_connect_failed_title), getString(R.string.facebook_connect_failed_message), false, true);
    }

    public void requestFacebookUserId() {
        AppLog.log(false, TAG, "requestFacebookUserId");
        Session session = Session.getActiveSession();
        // The session is passed to the callback too, so it can use the session the request was
        // made with.
        Request request = Request.newMeRequest(session, new FacebookUserCallback(this, session));
        // start the Request
        request.executeAsync();
    }

    final void saveFacebookToken(String token) {
        Log.d(TAG, "saveFacebookTokenToDaisyUserCredentials");
        UserApi userApi = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        // Stores the token in the SDK user API, which is where loginWithFacebook reads its
        // credentials.
        userApi.setFacebookAccessToken(token);
    }

    public void returnToLoginRegister() {
        // The state reset pairs with the pop; the pop itself runs later, when the manager
        // processes it.
        getSupportFragmentManager().popBackStack();
        signUpState = LoginState.STATE_LOGIN_REGISTER;
    }

    public void enterRegisterState() {
        // Entering REGISTER_2 turns on onRegisterReady, onRegisterFailure and the back handling
        // for the email step.
        signUpState = LoginState.STATE_REGISTER_2;
    }

    /**
     * The email step is gone (popped, or the activity is going away), so the flow is back at
     * signup step 1.
     */
    public void onSignupFragmentDestroyed() {
        signUpState = LoginState.STATE_REGISTER_1;
    }

    public void showWebPage(String key) {
        // Only "pagename" is set; the fragment gets no URL here, unlike the carrier pages.
        Bundle bundle = new Bundle();
        webFragment = new TosWebViewFragment();
        bundle.putString("pagename", key);
        webFragment.setArguments(bundle);

        showFragment(webFragment);
    }

    public void showWebView(LoginNavigationTarget webviewType) {
        // Meant for targets that need no carrier data; for PASSWORD_RESET only the reset URL goes
        // into the arguments.
        showCarrierOfferWithInfo(webviewType, null, null, null, null);
    }

    public void showCarrierOfferWithInfo(LoginNavigationTarget webviewType, String phone, String email, UserTokens tokens, AttSubscriberInfo info) {

        webFragment = new TosWebViewFragment();
        String url = null;
        Bundle bundle = new Bundle();

        // Targets other than the two cases leave url null.
        switch (webviewType) {
            case PASSWORD_RESET:
                url = getString(R.string.url_reset_password);
                break;
            case CARRIER_OFFER:
                bundle.putSerializable("BEATS_WEBVIEW_KEY", webviewType);
                bundle.putString("PHONE_NUMBER_KEY", phone);
                bundle.putString("LOGIN", email);
                bundle.putParcelable("USER_TOKENS", tokens);

                // With subscriber info, the R.string.att page is used together with four
                // subscription details; without it, the generic carrier offer page is used.
                if (info != null) {
                    url = getString(R.string.att);

                    bundle.putString("PLAN_TYPE_KEY", info.getSubscriptionInfo().getPlanType());
                    bundle.putBoolean("PAID_SUBSCRIBER_KEY", info.getSubscriptionInfo().isPaidSubscriber());
                    bundle.putString("EFFECTIVE_DATE_KEY", info.getSubscriptionInfo().getEffectiveDate());
                    bundle.putBoolean("TRIAL_ELIGIBLE_KEY", info.getSubscriptionInfo().isTrialEligible());
                } else {
                    url = getString(R.string.carrier_offer);
                }
                break;
        }
        bundle.putString("url", url);
        webFragment.setArguments(bundle);
        showFragment(webFragment);
    }

    public void showWebPageForOffer(LoginNavigationTarget webviewType, String phoneNumber, String email, UserTokens tokens) {

        // Same key that showCarrierOfferWithInfo writes literally.
        final String URL_KEY = "url";

        webFragment = new TosWebViewFragment();
        String url = null;
        Bundle bundle = new Bundle();

        switch (webviewType) {
            case PASSWORD_RESET:
                url = getString(R.string.url_reset_password);
                break;
            case CARRIER_OFFER:
                url = getString(R.string.carrier_offer);
                bundle.putSerializable("BEATS_WEBVIEW_KEY", webviewType);
                bundle.putString("PHONE_NUMBER_KEY", phoneNumber);
                bundle.putString("LOGIN", email);
                bundle.putParcelable("USER_TOKENS", tokens);
                break;
        }
        bundle.putString(URL_KEY, url);
        webFragment.setArguments(bundle);
        showFragment(webFragment);
    }

    public void showLoginStepFragment(BaseLoginFragment fragment) {
        showFragment(fragment);
    }

    public void showErrorDialog(String title, String msg, boolean cancellable) {
        showErrorDialogWithBackStack(title, msg, cancellable, true);
    }

    public void showErrorDialogWithBackStack(String title, String msg, boolean cancellable, boolean isBackAllowed) {

        AppLog.log(false, TAG, "showErrorMessage");
        // In the background only the most recent error is kept, since each call overwrites
        // errorStash.
        if (!this.inBackground) {
            showErrorDialogNow(this, title, msg, cancellable, isBackAllowed);
        } else {
            errorStash = new SavedLoginArgs(this, title, msg, cancellable, isBackAllowed);
        }
    }

    private void showErrorDialogNow(LoginActivity activity, String title, String msg, boolean cancellable, boolean isBackAllowed) {

        Utils.hideSoftKeyboard(activity);
        // The first error wins: a new one is dropped while a dialog is still showing.
        if (errorDialog != null && errorDialog.isShowing()) {
            AppLog.log(false, TAG, "\t Already showing error. Ignoring.");
        } else {
            // cancellable chooses only the theme. Both kinds are made cancelable and close on an
            // outside touch below.
            if (cancellable)
                errorDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
            else
                errorDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);

            LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_message, null);
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.setText(title);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(msg);

            // clicking the button or outside of the dialog dismisses the dialog
            ErrorDismissListener dismisser = new ErrorDismissListener(this);
            View button = view.findViewById(R.id.button);
            button.setOnClickListener(dismisser);
            view.setOnClickListener(dismisser);

            errorDialog.setContentView(view);
            // make the space outside the dialog clickable to dismiss
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.setCancelable(true);
            errorDialog.show();

            // attempt to clear the backstack
            if (isBackAllowed) {
                FragmentManager fm = getSupportFragmentManager();
                AppLog.log(false, TAG, "\t backStackCount: " + fm.getBackStackEntryCount());
                if (fm.getBackStackEntryCount() > 0) {
                    // popBackStack is asynchronous, so the count stays fixed during the loop and
                    // one pop is queued for each entry.
                    for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                        fm.popBackStack();
                    }
                }
            }
            // Reattached because the back stack clearing may change which fragment is shown.
            if (currentFragment2 != null) {
                currentFragment2.setPresenter(activity);
            }
        }
    }

    public void resetFragmentState() {
        if (currentFragment2 != null) {
            // The success counterpart of onRegisterFailure: false with no error text, and it runs
            // whatever the state is.
            currentFragment2.onFlowResult(false, null);
        }
    }

    public void sendPhoneNumber(String phoneNum) {
        AttSubscriberInfoApi attSubscriberInfoApi = ApiRegistryProvider.getRegistry().getApi(AttSubscriberInfoApi.class);
        RequestParams params = new RequestParams();
        // The number goes in as "phone_num"; the result handler receives this activity.
        params.addParam("phone_num", phoneNum);
        pendingRequest = attSubscriberInfoApi.fetchAttSubscriberInfo(new AttEligibilityHandler(this), params)
                .execute(requestService);
    }
}
