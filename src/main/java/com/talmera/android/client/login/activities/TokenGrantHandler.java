/*
 * Finishes a token grant by installing the returned account, or reports why the grant failed. On
 * success the account is stored in the UserApi taken from the registry at construction. The
 * request manager's expired flag and token margin are updated, the activity is told to fetch the
 * user and check the session, the token type is saved as the OAuth provider, and an analytics
 * event is posted. On failure the cause is mapped to an ApiException and the activity gets
 * onTokenResult. When showErrorOnFailure is set, the app also restarts after a toast and an error
 * report.
 */
package com.talmera.android.client.login.activities;

import android.util.Log;
import android.widget.Toast;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.analytics.AnalyticsSentinel;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.ApiErrorCode;
import com.talmera.androidsdk.ApiException;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.AccountSingleResponse;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.ErrorReporter;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.exception.ApiResponseException;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

import java.net.SocketTimeoutException;

public class TokenGrantHandler extends RetryingRequestListener<AccountSingleResponse> {
    final BaseLoginActivity activity;
    final UserTokens tokens;
    final UserApi accountStore;
    final boolean showErrorOnFailure;

    TokenGrantHandler(BaseLoginActivity activity, UserTokens tokens, boolean showErrorOnFailure) {
        super();
        this.activity = activity;
        this.tokens = tokens;
        accountStore = ApiRegistryProvider.getRegistry().getApi(UserApi.class);
        this.showErrorOnFailure = showErrorOnFailure;
    }

    public void handleAccount(AccountSingleResponse accountSingleResponse) {
        String code = accountSingleResponse.getCode();
        AppLog.debug(false, BaseLoginActivity.logTag,
                "onRequestSuccess - TokenGrantHandler: " + code);
        AppLog.debug(false, BaseLoginActivity.logTag,
                "\t tokens: " + tokens.getTokenType().name());
        final Account account = accountSingleResponse.getData();

        // A response without an account shuts the request manager down and skips every later step,
        // so this path gives the activity no callback.
        if (account == null) {
            RequestManager.getInstance().shutdown();
            return;
        }

        RequestManager.getInstance().setTokenExpired(false);

        String savedUserId = PreferencesStore.getUserId();
        AppLog.debug(false, BaseLoginActivity.logTag,
                "\t\t savedUserId: " + savedUserId);
        AppLog.debug(false, BaseLoginActivity.logTag,
                "\t\t accountId: " + account.getUserId());
        // A user other than the saved one triggers cleanup before the new account is stored; an
        // empty saved id skips the cleanup. Example: saved id "a" and account id "b" lead to
        // cleanupForNewLogin, while saved id "b" does not.
        if (!savedUserId.isEmpty() && !account.getUserId().equals(savedUserId)) {
            activity.cleanupForNewLogin(tokens);
        }

        accountStore.setAccount(account);

        // The user model is started only if it exists and is not already alive.
        if (activity.userModel != null) {
            if (!activity.userModel.isAlive()) {
                activity.userModel.start();
            }
        }

        long expiresAt = account.getExpiresAt();
        // An expiry of zero or less leaves the request manager's token margin unchanged.
        if (expiresAt > 0) {
            RequestManager.getInstance().setAuthTokenMargin(expiresAt);
        }

        activity.fetchUser(account.getUserId());
        activity.onSessionCheck();

        PreferencesStore.setOauthProvider(tokens.getTokenType());

        BeatsApplication.getInstance().getEventBus().post(new AnalyticsSentinel());
    }

    @Override
    public void onRequestSuccess(AccountSingleResponse accountSingleResponse) {
        handleAccount(accountSingleResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        AppLog.error(BaseLoginActivity.logTag, "onRequestFailure - TokenGrantHandler");
        Log.e(BaseLoginActivity.logTag, "ApiCallMode.SYNCHRONOUS, ApiEndPoint.TokenGrant_daisy failed");

        ApiException apiException = null;

        Throwable cause = requestError.getCause();
        //handle error server busy
        if (cause instanceof ApiResponseException) {
            ApiResponseException e = (ApiResponseException) cause;

            String [] errorDesc = e.getDetails();

            // The details array is read as a title at index 0 and details at index 1. A
            // TooManyRequests response shows the busy message without a redirect and ends the
            // handler. When both entries are null, the title and message come from string
            // resources instead.
            if (errorDesc != null) {
                String title = errorDesc[0];
                String details = errorDesc[1];
                if (e.getMessage().equals("TooManyRequests")) {
                    if (title == null && details == null) {
                        title = activity.getResources().getString(R.string.server_busy_default_login_title);
                        details = activity.getResources().getString(R.string.server_busy_default_login_message);
                    }

                    activity.onServerBusyNoRedirect(title, details);
                    return;
                }
            }
            // Any other API response error is mapped from its message and reason.
            apiException = ApiException.fromErrorCode(cause.getLocalizedMessage(), (((ApiResponseException) cause).getReason()));
        } else if (cause instanceof SocketTimeoutException) {
            // communication with server takes too long
            apiException = ApiException.fromErrorCode("SocketTimeoutException", "Login took too long and there is an error on the server communication.");
        } else {
            // An exception thrown while building the generic ApiException is logged, and
            // apiException stays null.
            try {
                apiException = ApiException.fromErrorCode(requestError.getCause().getLocalizedMessage(), org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(requestError));
            } catch (Exception e) {
                Log.e(BaseLoginActivity.logTag, Log.getStackTraceString(e));
            }
        }


        // Only an API_NO_SUCH_RESOURCE error passes the token type back to the activity. Every
        // other failure, including a null apiException, passes null as the token type.
        if (apiException!=null && apiException.code.equals(ApiErrorCode.API_NO_SUCH_RESOURCE)) {
            activity.onTokenResult(true, tokens.getTokenType());
        } else {
            activity.onTokenResult(true, null);
        }


        // The toast and the report of the original cause, filed under the saved user id, come
        // before the application restarts.
        if (showErrorOnFailure) {
            BeatsApplication application = BeatsApplication.getInstance();
            Toast.makeText(application, R.string.toast_error_first_login_failed, Toast.LENGTH_LONG).show();
            ErrorReporter.report(PreferencesStore.getUserId(), cause);
            application.restart();
        }
    }
}
