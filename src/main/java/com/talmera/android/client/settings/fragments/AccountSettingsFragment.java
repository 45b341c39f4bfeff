/*
 * Shows the account settings screen: the subscription status (with trial progress or cancellation
 * end date) and editable email and password fields. onCreateView binds the views and fills the
 * email field from the stored value. It then starts an email request and a subscription request,
 * whose callbacks update the screen and each call onRequestDone. The package-private fields are
 * shared state that the watcher, listener and callback classes in this package read and write
 * directly. Watchers compare the field text with savedEmail and switch between the save bar and
 * the normal action bar, SaveCancelClickListener sends an update for focusedField, and the update
 * callbacks move pendingEmail into savedEmail.
 */
package com.talmera.android.client.settings.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.settings.views.CircularProgressbar;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.EmailResponse;
import com.talmera.androidsdk.model.SingleSubscriptionResponse;
import com.talmera.androidsdk.model.Subscription;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.talmera.androidsdk.toolbox.core.userapi.SubscriptionApi;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The Beats music AccountSettings fragment.
 */
public class AccountSettingsFragment extends BaseFragment {

    /**
     * Log tag, also used by EmailUpdateCallback and PasswordUpdateCallback when they log failed
     * saves.
     */
    static final String TAG = AccountSettingsFragment.class.getSimpleName();

    /**
     * Common
     */
    private View dividerView;
    /**
     * Holds the account type name, or a generic subscriber label while the subscription is still
     * loading.
     */
    private TextView accountTypeView;

    /**
     * Trial mode fields
     */
    private LinearLayout trialWindow;
    /**
     * Filled with the fraction of the trial already used, computed in showTrialState.
     */
    private CircularProgressbar trialProgressBar;
    private TextView trialDaysLeftView;
    private TextView trialDescriptionView;

    /**
     * Non-trial fields
     */
    private TextView descriptionView;

    /**
     * Common fields
     */
    private TextView subscriptionButton;
    /**
     * Shown in onCreateView and hidden by onRequestDone once both startup requests have finished.
     */
    private BeatsLoader accountLoader;

    /**
     * User information service.
     */
    final UserApi userService = ApiRegistryProvider.getRegistry().getApi(UserApi.class);

    /**
     * Subscription service.
     */
    private final SubscriptionApi subscriptionService =
            ApiRegistryProvider.getRegistry().getApi(SubscriptionApi.class);

    /**
     * These views and the state below are package-private because the helper classes in this
     * package reach into them through their owner field.
     */
    EditText emailField;
    EditText passwordField;
    TextView emailWarningView;
    TextView passwordWarningView;
    /**
     * Field the save/cancel bar currently applies to; set by showSaveActionBar and used by
     * SaveCancelClickListener to choose what to save or revert.
     */
    EditText focusedField;
    /**
     * Baseline address: the stored preference at first, then the fetched address, then each
     * successfully saved one. EmailWatcher offers a save only when the field differs from it.
     */
    String savedEmail;
    /**
     * Address sent by the latest email save. Empty means no email save is in flight; while it is
     * non-empty EmailWatcher does not reopen the save bar.
     */
    String pendingEmail = "";
    /**
     * One-shot flag set before the code empties the password field, so the next watcher call skips
     * its usual handling. Both watchers read it; EmailWatcher clears it on its next call,
     * PasswordWatcher only in its invalid-text branch.
     */
    boolean suppressNextWatch = false;
    /**
     * Number of startup requests that have finished, counting both successes and failures.
     */
    private int pendingRequestCount = 0;

    /**
     * Each listener and callback is created once per fragment and keeps this fragment as its
     * owner.
     */
    final RetryingRequestListener<EmailResponse> emailCallback = new EmailFetchCallback(this);
    TextWatcher emailWatcher = new EmailWatcher(this);
    TextWatcher passwordWatcher = new PasswordWatcher(this);
    private View.OnFocusChangeListener focusChangeListener = new FocusChangeHandler(this);

    private View.OnClickListener saveCancelClickListener = new SaveCancelClickListener(this);

    private RetryingRequestListener<SingleSubscriptionResponse> subscriptionCallback =
            new SubscriptionFetchCallback(this);

    private View.OnClickListener profileWebClickListener = new ProfileWebClickListener(this);
    private View.OnClickListener upgradeClickListener = new AppUpgradeClickListener(this);
    private View.OnClickListener appActionClickListener = new AppActionClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before the view exists, so onCreateView can show the cached address right
        // away.
        savedEmail = PreferencesStore.getEmail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_settings_account, container, false);

        dividerView = rootView.findViewById(R.id.divider);

        accountTypeView = (TextView) rootView.findViewById(R.id.tv_account_type);
        trialWindow = (LinearLayout) rootView.findViewById(R.id.ll_trail_window);
        trialProgressBar = (CircularProgressbar) rootView.findViewById(R.id.pb_trial);
        trialDaysLeftView = (TextView) rootView.findViewById(R.id.tv_trial_days_left);
        trialDescriptionView = (TextView) rootView.findViewById(R.id.tv_trial_description);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        subscriptionButton = (TextView) rootView.findViewById(R.id.btn_subscription);
        accountLoader = (BeatsLoader) rootView.findViewById(R.id.account_settings_loader);

        descriptionView.setVisibility(View.GONE);

        //EMAIL
        emailField = (EditText) rootView.findViewById(R.id.et_email);
        passwordField = (EditText) rootView.findViewById(R.id.et_password);
        emailWarningView = (TextView) rootView.findViewById(R.id.tv_email_warning);
        passwordWarningView = (TextView) rootView.findViewById(R.id.tv_password_warning);

        emailField.setOnFocusChangeListener(focusChangeListener);
        // The text is set before the watcher is added, so filling in the cached address does not
        // run EmailWatcher.
        emailField.setText(savedEmail);
        emailField.addTextChangedListener(emailWatcher);

        // Reset before the two requests start, so a recreated view counts its own requests from
        // zero.
        pendingRequestCount = 0;

        /**
         * Invoke requests to get email
         */
        userService.checkEmailAvailable(userService.getUser().getUserId(), emailCallback)
                .execute(lifecycleHelper);

        /**
         * Invoke requests to get subscription
         */
        String userId = userService.getUser().getUserId();
        // Both requests run under lifecycleHelper. Their callbacks call onRequestDone on success
        // or failure, and the loader hides after the second one.
        subscriptionService.getSubscription(userId, subscriptionCallback).execute(lifecycleHelper);
        // With null, the screen shows the generic subscriber label and the manage button, and
        // hides the trial window, description and divider until a real subscription arrives.
        showSubscribedState(null);//temporary loading divider
        accountLoader.show();

        //PASSWORD
        passwordField.setTypeface(Typeface.SANS_SERIF);
        // The shared focus handler re-runs the password checks each time this field gains focus.
        passwordField.setOnFocusChangeListener(focusChangeListener);
        passwordField.addTextChangedListener(passwordWatcher);


        // Returns the action bar to its titled state, in case a save bar is still showing.
        restoreActionBar();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so each return to the screen records another view.
        ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW,
                Event.TargetType.SCREEN, "profile_settings");
        EventTracker.getInstance().recordEvent(event);
    }

    @Override
    public void onStop() {
        super.onStop();

        // hide the soft keyboard
        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Maps the account type to one of four layouts. EXPIRED and LIMITED share the expired view,
     * and the three subscribed types share the subscribed view. Any other type leaves the screen
     * unchanged. It is called only from SubscriptionFetchCallback, with a non-null subscription.
     */
    void updateForSubscription(Subscription subscription) {
        switch(subscription.getAccountType()) {
            case EXPIRED:
            case LIMITED:
                showExpiredState(subscription);
                break;
            case CANCELLED:
                showCancelledState(subscription);
                break;
            case TRIAL:
                showTrialState(subscription);
                break;
            case SUBSCRIBED:
            case SUBSCRIBED_ATT_FAMILY:
            case SUBSCRIBED_ATT_INDIVIDUAL:
                showSubscribedState(subscription);
        }
    }

    /**
     * Shows UI specific to trial state.
     */
    private void showTrialState(Subscription subscription) {
        accountTypeView.setText(subscription.getAccountType().getName());

        trialWindow.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.GONE);

        int totalDaysInTrial = subscription.getTotalTrialDays();
        long nowInEpochSeconds = System.currentTimeMillis() / 1000;
        // The subscription works out the days left from the current time in epoch seconds.
        int daysLeft = subscription.getDaysLeft(nowInEpochSeconds);

        trialDaysLeftView.setText(Integer.toString(daysLeft));
        trialDescriptionView.setText(String.format(getString(R.string.settings_trial_description),
                totalDaysInTrial));
        // The float cast keeps the division fractional. With 14 total days and 4 left, (14 - 4f) /
        // 14 ≈ 0.71, while integer division would give 0.
        trialProgressBar.setProgress(
                (totalDaysInTrial - (float) daysLeft) / totalDaysInTrial);
        dividerView.setVisibility(View.VISIBLE);
        subscriptionButton.setText(getString(R.string.settings_subscribe_now));

        if (!BeatsApplication.getInstance().createComponent().isAvailable()) {
            subscriptionButton.setVisibility(View.GONE);
        }

        // Shows the button with the upgrade listener only when the component reports it is
        // available; otherwise the button is hidden.
        updateSubscribeButton();

    }

    /**
     * Expired and limited accounts show a description. A pending status gets the manage button;
     * any other status gets the subscribe button.
     */
    private void showExpiredState(Subscription subscription) {
        accountTypeView.setText(subscription.getAccountType().getName());

        trialWindow.setVisibility(View.GONE);
        descriptionView.setVisibility(View.VISIBLE);

        if (subscription.getStatusType() == Subscription.StatusType.PENDING) {
            descriptionView.setText(getString(R.string.settings_pending_subscription));
            showManageButton();
        } else {
            descriptionView.setText(getString(R.string.settings_subscriber_warning));
            subscriptionButton.setText(getString(R.string.settings_subscribe_now));
            updateSubscribeButton();

        }

        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows UI specific to cancelled state.
     */
    private void showCancelledState(Subscription subscription) {
        accountTypeView.setText(subscription.getAccountType().getName());

        trialWindow.setVisibility(View.GONE);

        /**
         * Process end date and display text.
         */
        long endsAt = subscription.getEndsAt();

        // -1 marks a cancelled subscription that has no end date.
        if(endsAt == -1L) {
            descriptionView.setText(getString(R.string.settings_cancelled_subscription_no_end_date));
        } else {
            SimpleDateFormat subscriptionEndDateFormat = new SimpleDateFormat("MM-dd-yy", Locale.getDefault());
            // endsAt is in epoch seconds and the multiplication (done in long) converts it to
            // milliseconds; for example, 90 becomes 90000.
            Date endsAtDate = new Date(endsAt * 1000);

            descriptionView.setText(getString(R.string.settings_cancelled_subscription,
                    subscriptionEndDateFormat.format(endsAtDate)));
        }

        descriptionView.setVisibility(View.VISIBLE);

        dividerView.setVisibility(View.VISIBLE);
        showManageButton();

    }

    /**
     * Shows UI specific to subscribed state.
     */
    private void showSubscribedState(Subscription subscription) {
        // A null subscription means it is still loading, so a fixed label is shown in place of the
        // account type name.
        accountTypeView.setText((subscription != null) ? subscription.getAccountType().getName() : getString(R.string.settings_subscriber));
        trialWindow.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        showManageButton();
    }

    private void updateSubscribeButton() {
        if (BeatsApplication.getInstance().createComponent().isAvailable()) {
            subscriptionButton.setVisibility(View.VISIBLE);
            subscriptionButton.setOnClickListener(upgradeClickListener);
        } else {
            subscriptionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text, visibility and listener together, replacing any upgrade listener attached by
     * an earlier state.
     */
    private void showManageButton() {
        subscriptionButton.setText(getString(R.string.settings_manage_your_subscription));
        subscriptionButton.setVisibility(View.VISIBLE);
        subscriptionButton.setOnClickListener(profileWebClickListener);
    }

    /**
     * Swaps the normal action bar for a save/cancel bar and remembers which field the edit belongs
     * to. restoreActionBar undoes it.
     */
    public void showSaveActionBar(EditText target) {

        focusedField = target;

        LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate a "Done/Cancel" custom action bar view
        View customActionBarView = mInflater.inflate(
                R.layout.actionbar_settings_save, null);
        // The bar view is inflated with no parent, so its layout parameters are given explicitly
        // to setCustomView.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customActionBarView, layoutParams);

        // tv_save and iv_check share one listener, which branches on the clicked view id.
        customActionBarView.findViewById(R.id.tv_save).setOnClickListener(saveCancelClickListener);
        customActionBarView.findViewById(R.id.iv_check).setOnClickListener(saveCancelClickListener);

    }

    /**
     * Turns off the custom view and turns the home button and title back on, then sets the screen
     * title. The watchers and listeners call this whenever there is nothing left to save.
     */
    final void restoreActionBar() {
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        hideChrome();
        setActivityTitle(getString(R.string.settings_account));
    }

    /**
     * Called exactly once by each startup callback, whether it succeeded or failed.
     */
    final void onRequestDone() {

        pendingRequestCount++;

        // Uses exact equality: the second call hides the loader, and any later call does nothing.
        if (pendingRequestCount == 2) {
            accountLoader.hide();
        }
    }

    /**
     * Build a URI to be opened in the browser, in order to manage subscription and payment
     * information.
     *
     * @return the URI to the subscription management page
     */
    Uri buildProfileUri(String urlString) {

        String appVersionKey = getString(R.string.param_key_subscription_appversion);

        Uri.Builder builder = Uri.parse(urlString)
                .buildUpon();

        // Adds the app version as a query parameter and keeps any parameters the URL already had.
        // A URL with no query ends up as url?key=version.
        builder.appendQueryParameter(appVersionKey, Utils.getVersionName());

        Uri uri = builder.build();

        return uri;
    }

}
