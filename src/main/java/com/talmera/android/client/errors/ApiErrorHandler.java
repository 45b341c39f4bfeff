/*
 * Maps the error code of each ApiException to a client reaction. Subscription and auth errors
 * first call onRetryRequired, which resets the player binder when one exists and empties the track
 * prefetch queue. Subscription errors then mark the account inactive, leave offline mode with a
 * session refresh, post a trial-expired subscription event and show the limited-experience dialog.
 * Stream contention runs a StreamContentionRunnable at once, and several input and client-version
 * codes go through the inherited showErrorMessage. The limited-experience dialog uses
 * DismissDialogListener on its whole view and SubscribeNowClickListener on its subscribe button.
 */
package com.talmera.android.client.errors;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.cache.TrackPrefetcher;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.player.events.SubscriptionStateEvent;
import com.talmera.android.client.player.events.SubscriptionState;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.ApiException;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestErrorHandler;
import com.talmera.androidsdk.toolbox.core.request.RunnableTask;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

/**
 * ApiErrorHandler handles ApiExceptions thrown from the API and perform actions
 * based on error type, such as api failures to trigger dialogs, stop the player,
 * clear out the current media queue and so forth.
 *
 */
public class ApiErrorHandler extends RequestErrorHandler {

    /////////////////////////////////////////////////////////////////
    ///   Constants
    /////////////////////////////////////////////////////////////////

    public static final String TAG = ApiErrorHandler.class.getCanonicalName();

    /////////////////////////////////////////////////////////////////
    ///   Constructors
    /////////////////////////////////////////////////////////////////

    /** Returns a new instance of this ApiErrorHandler */
    public static ApiErrorHandler newInstance() {
        return new ApiErrorHandler();
    }


    /////////////////////////////////////////////////////////////////
    ///   Inherit from RequestErrorHandler
    /////////////////////////////////////////////////////////////////

    /**
     * Stops downloading and unloads the player's container.
     */
    @Override
    public void onRetryRequired() {
        // A missing player binder skips only the reset; the prefetch queue is cleared whether or
        // not a binder exists.
        Log.d(TAG, "stopDownloadingAndUnloadContainer");
        PlayerBinder playerbinder = BeatsApplication.getInstance().getPlayerBinder();
        if (playerbinder != null) {
            playerbinder.reset();
        }
        TrackPrefetcher.getInstance().cancelAndClearQueue();
    }

    /* (non-Javadoc)
     * @see com.talmera.androidsdk.toolbox.core.request.RequestErrorHandler#onError(com.talmera.androidsdk.ApiException)
     */
    @Override
    public void onError(ApiException apiError) {

        UserApi userApi = ApiRegistryProvider.getRegistry().get(UserApi.class);

        switch (apiError.getCode()) {

            // All five subscription codes share one path: stop playback, mark the account
            // inactive, leave offline mode, broadcast the trial-expired state and show the
            // limited-experience dialog.
            case API_SUBSCRIPTION_UPGRADE_REQUIRED:
            case API_SUBSCRIPTION_UPGRADE_REQUIRED_2:
            case API_NO_SUBSCRIPTION:
            case API_SUBSCRIPTION_EXPIRED:
            case API_SUBSCRIPTION_PAST_DUE:

                onRetryRequired();

                PreferencesStore.setAccountActive(false);

                // Offline mode is switched off and the session refreshed only when offline mode
                // was on; otherwise no refresh happens.
                if(AppPreferences.isOfflineMode()) {
                    AppPreferences.setOfflineMode(false);
                    BeatsApplication.getInstance().refreshSession();
                }

                // The event carries SUBSCRIPTION_TRIAL_EXPIRED for each of the five codes,
                // including expired and past-due subscriptions.
                BeatsApplication.getInstance().getEventBus().post(new SubscriptionStateEvent(SubscriptionState.SUBSCRIPTION_TRIAL_EXPIRED));
                // The dialog appears only when there is a current activity; the steps above run
                // regardless.
                showLimitedExperienceDialog();

                break;

            case API_AUTH_ERROR:

                onRetryRequired();

                // Playback is stopped before the token is dropped; the (String) cast selects which
                // setAuthToken overload receives the null.
                userApi.setAuthToken((String) null);

                break;

            case API_STREAM_RIGHTS_UNAVAILABLE:
            case API_UNTRAPPED:

                createErrorDialogRunnable("Untrapped Error", getErrorMessage(apiError), apiError);

                break;

            // Registration-required is shown with the same "Bad Input: " title as malformed input.
            case API_REGISTRATION_REQUIRED:
                showErrorMessage("Bad Input: ", getErrorMessage(apiError), apiError);

                break;

            // A missing resource gets no reaction from this handler.
            case API_NO_SUCH_RESOURCE:

                break;

            case API_MALFORMED_INPUT:

                showErrorMessage("Bad Input: ", getErrorMessage(apiError), apiError);

                break;

            case API_LIMIT_EXCEEDED:
            case API_PARAM_INVALID:
            case API_RESOURCE_ALREADY_EXISTS:
            case API_INVALID_CREDENTIALS:

                showErrorMessage("Error", getErrorMessage(apiError), apiError);

                break;

            case API_STREAM_CONTENTION:

                // The stream contention task runs at once on the calling thread rather than being
                // handed off.
                createStreamContentionRunnable().run();

                break;

            case API_CLIENT_VERSION_INVALID:

                showErrorMessage("Invalid Client Version", getErrorMessage(apiError), apiError);

                break;

            case API_CLIENT_VERSION_UPGRADE_REQUIRED:

                showErrorMessage("Client Upgrade Required", getErrorMessage(apiError), apiError);

                break;

            default:

                if (apiError.getMessage() != null
                        && apiError.url != null) {
                    createErrorDialogRunnable("Unknown Error", getErrorMessage(apiError), apiError);
                } else if (apiError.getMessage() != null
                        && apiError.url == null) {

                } else if (apiError.url != null) {
                    createErrorDialogRunnable("Unknown Error", getErrorMessage(apiError), apiError);
                }
        }

    }
    /**
     * Displays a Dialog for a limited experienced.
     */
    public void showLimitedExperienceDialog() {

        final BeatsApplication application = BeatsApplication.getInstance();
        // The current activity serves as the dialog's context; application is used only for the
        // inflater service and the subscribe listener.
        final FragmentActivity currentActivity = BeatsApplication.getCurrentActivity();

        // The dialog can only be shown while there is a current activity
        if (currentActivity != null) {

            // The translucent no-title theme leaves the activity visible behind the inflated
            // layout.
            final Dialog dialog = new Dialog(currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
            LayoutInflater inflater = (LayoutInflater) application.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.dialog_limited_experience, null);
            // A tap anywhere on the root view dismisses the dialog; the subscribe button, when
            // wired, handles its own clicks.
            view.setOnClickListener(new DismissDialogListener(this, dialog) );

            SubscribeNowClickListener subscribeButtonListener = new SubscribeNowClickListener(this, dialog, application);

            View subscribeButton = view.findViewById(R.id.dialog_limited_experience_subscribe_now);

            // The subscribe button is wired only when the feature toggle reports it enabled, and
            // hidden otherwise.
            if (BeatsApplication.getInstance().createComponent().isEnabled()) {
                subscribeButton.setOnClickListener(subscribeButtonListener);
            } else {
                subscribeButton.setVisibility(View.GONE);
            }

            // Update the body text with any promotional text we may want to display
            setPromoText(currentActivity, (CustomizableTextView) view.findViewById(R.id.dialog_limited_experience_body_tv));

            // With cancelable and touch-outside both true, the back key and taps outside the
            // content also close the dialog.
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
    }



    /**
     * Sets a promotional text for the body of the limited experience dialog when a
     * yearly promotion is available.
     *
     * @param activity to check strings for localization via current activity
     * @param customizableTextView to set text
     */
    private void setPromoText(Activity activity, CustomizableTextView customizableTextView) {
        // The layout's own body text stays unless both promotion ids are set and the duration id
        // is exactly "YEAR"; for example a null amount id leaves it unchanged.
        String promotionAmountId = AppPreferences.getPromotionAmountId();
        String promotionDurationId = AppPreferences.getPromotionDurationId();

        if (promotionDurationId != null && promotionAmountId != null && promotionDurationId.equals("YEAR")) {
            // The amount id is the format argument of the promo string resource.
            customizableTextView.setText(activity.getString(R.string.tap_to_pay_promo_string, promotionAmountId));
        }
    }

    /////////////////////////////////////////////////////////////////
    ///   Runnables
    /////////////////////////////////////////////////////////////////

    private static RunnableTask createStreamContentionRunnable() {
        // true is passed as RunnableTask's perform flag.
        return new StreamContentionRunnable(true);
    }

    private static RunnableTask createErrorDialogRunnable(String title, String message, ApiException error) {
        // The resulting dialog's Yes button does nothing and its No button shows a toast.
        NoOpClickListener noOpClickListener = new NoOpClickListener();
        ToastOnClickListener onClickListener = new ToastOnClickListener();

        return new ErrorDialogRunnable(true, title, message, noOpClickListener, onClickListener);
    }

}
