/*
 * Handles the result of the create-user request started by BaseLoginActivity.createUser. On
 * success it records a signup event and then does one of three things: shows a server-busy message
 * for status ACCEPTED, reports failure when no user came back, or reports success and asks for a
 * token grant. On failure it cancels the pending login and sorts the cause. A region/IP mismatch
 * leads to onRegisterReady. A server error after an earlier network error retries the token grant.
 * Everything else reports failure, with the server's reason when there is one.
 */
package com.talmera.android.client.login.activities;

import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.ApiErrorCode;
import com.talmera.androidsdk.ApiException;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.DaisyUserSingleResponse;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.exception.ApiResponseException;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.io.IOException;

public class CreateUserHandler extends RetryingRequestListener {

    /*package*/    final BaseLoginActivity activity;
    /*package*/    final DaisyUser newUser;
    /*package*/    final UserTokens tokens;
    /*package*/    final String password;

    @Override
    public void onRequestSuccess( Object response ) {
        handleCreateUserResponse( (DaisyUserSingleResponse) response );
    }

    /*package*/    CreateUserHandler( BaseLoginActivity activity, DaisyUser newUser, UserTokens tokens, String password ) {
        super();
        this.activity = activity;
        this.newUser = newUser;
        this.tokens = tokens;
        this.password = password;
    }

    public void handleCreateUserResponse( DaisyUserSingleResponse response ) {

        String userStatus = response.getCode();
        AppLog.log( false, BaseLoginActivity.logTag, "onRequestSuccess - CreateUserHandler - code: " + userStatus );

        // Track the signup event
        AdXTracker.sendEvent(activity.getApplicationContext(), "signup");

        // The signup event above is sent before any status check, so ACCEPTED and null-user
        // responses are counted as well.
        DaisyUser dUser = response.getData();

        // ACCEPTED shows the server-busy message and stops there; a null user falls back to the
        // default header and message.
        if ( userStatus.equalsIgnoreCase( "ACCEPTED" ) ) {
            showServerError( dUser );
            return;
        }

        if ( dUser == null ) {
            Log.e( BaseLoginActivity.logTag, "CreateUser_daisy: null response " );
            activity.onCreateUserFailure( null );
        } else {
            activity.onCreateUserSuccess( true, password, dUser, tokens, newUser.getUserName() );
            // Called only after the activity has been told of success, and with hasRetried true,
            // unlike the retry in the failure path, which passes false.
            activity.grantTokensWithRetry( newUser, tokens, true );
        }
    }

    private void showServerError( DaisyUser user ) {
        String header = user != null ? user.getHeader() : null;
        String message = user != null ? user.getMessage() : null;

        // Defaults apply only when both texts are missing. If just one is present, the other stays
        // null and is passed on as is.
        if ( header == null && message == null ) {
            header = activity.getResources().getString( R.string.server_busy_default_registration_title );
            message = activity.getResources().getString( R.string.server_busy_default_registration_message );
        }

        activity.onServerBusy( header, message );
    }

    @Override
    public void onRequestFailure( SpiceException requestError ) {
        super.onRequestFailure( requestError );
        AppLog.log( false, BaseLoginActivity.logTag, "onRequestFailure - CreateUserHandler" );

        // Runs first, so the failed request is dropped from pendingRequest before any retry stores
        // a new one.
        activity.cancelLogin();

        Throwable throwable = requestError.getCause();
        String errorMsg = null;

        // A SpiceException with no cause reports a failure with no message.
        if ( throwable == null ) {
            activity.onCreateUserFailure( null );
        } else {
            // The flag is set and kept. An IOException is neither type checked below, so this
            // failure reports a null message, and the flag waits for a later 5xx.
            if ( throwable instanceof IOException ) {
                activity.networkErrorOccurred = true;
            }

            if ( throwable instanceof ApiException ) {
                ApiException dException = (ApiException) throwable;
                // A mismatch code is not treated as a failure; it hands over to onRegisterReady.
                // Other ApiException codes fall through with a null message.
                if ( dException.getCode() == ApiErrorCode.API_REGION_IP_MISMATCH ) {
                    activity.onRegisterReady();
                    return;
                }
            } else if ( throwable instanceof ApiResponseException ) {
                ApiResponseException dEx = (ApiResponseException) throwable;

                // Any status of 500 or more, such as 503, retries the grant only if a network
                // error was flagged earlier. The flag is then cleared, so the next 5xx is reported
                // normally. Without the flag, the 5xx goes on to the message checks.
                if ( dEx.getStatusCode() >= 500 ) {
                    if ( activity.networkErrorOccurred ) {
                        activity.grantTokensWithRetry( newUser, tokens, false );
                        activity.networkErrorOccurred = false;
                        return;
                    }
                }

                errorMsg = dEx.getMessage();
                // The mismatch can also arrive as message text, compared with the error code's
                // value.
                if ( errorMsg != null && errorMsg.equals( ApiErrorCode.API_REGION_IP_MISMATCH.getValue() ) ) {
                    activity.onRegisterReady();
                    return;
                }
                // Otherwise the reported text is the reason, not the message, and it may be null.
                errorMsg = dEx.getReason();
            }
            activity.onCreateUserFailure( errorMsg );
        }
    }
}
