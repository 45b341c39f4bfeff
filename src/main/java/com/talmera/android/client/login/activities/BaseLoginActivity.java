/*
 * Shared base for login screens that starts each network call of login and sign-up. Each call
 * builds a handler from this package that holds this activity and calls back into it when done.
 * Token grant, user creation and both subscription requests are kept in pendingRequest so
 * cancelLogin can stop the latest one; user fetches and availability checks are not kept. The
 * subscription check always chains into fetchSubscription through its handler. cleanupForNewLogin
 * wipes stored preferences before a new account's social tokens are written.
 */
package com.talmera.android.client.login.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageUploadThread;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.login.listeners.LoginCallbacks;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.services.ServiceLocator;
import com.talmera.androidsdk.toolbox.core.auth.AuthApi;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens.TokenType;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.user.UserManager;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

public abstract class BaseLoginActivity extends BaseActivity implements LoginCallbacks {


    protected static final String logTag = BaseLoginActivity.class.getSimpleName();
    private final String tooManyRequestsKey = "TooManyRequests";
    protected TokenType tokenType = null;
    protected Fragment currentFragment = null;
    /**
     * Package-private so CreateUserHandler can set it when a failure's cause is an IOException. A
     * later 5xx failure with it set retries the token grant instead of reporting an error, and
     * clears it.
     */
    boolean networkErrorOccurred = false;
    /**
     * True from onSaveInstanceState until the next onResume.
     */
    protected boolean inBackground = false;
    /*package*/ ImageUploadThread userModel;
    /**
     * Holds only the most recent kept request; a new call overwrites it without cancelling the one
     * before.
     */
    protected RequestExecutable pendingRequest;
    private AuthApi authService;

    public BaseLoginActivity() {
        super();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setHomeButtonEnabled( true );

        // Resolved once here; grantTokensWithRetry, createUser and checkFieldAvailability use it,
        // so they depend on onCreate having run.
        authService = ServiceLocator.getInstance().get( AuthApi.class );

    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        inBackground = true;
        super.onSaveInstanceState( outState );
    }

    @Override
    public void onResume() {
        super.onResume();
        inBackground = false;
    }

    public void grantTokens( DaisyUser user, UserTokens tokens ) {
        // Plain entry point that always starts with hasRetried false.
        grantTokensWithRetry( user, tokens, false );
    }

    public void grantTokensWithRetry( DaisyUser user, UserTokens tokens, boolean hasRetried ) {

        AppLog.log( false, logTag, "tokenGrant" );
        RequestManager.getInstance().shutdown();

        // CreateUserHandler passes hasRetried true after a successful sign-up and false when
        // retrying after a network error followed by a 5xx.
        TokenGrantHandler handler = new TokenGrantHandler( this, tokens, hasRetried );
        // Automatic listener retry is off, so a grant is repeated only through explicit calls to
        // this method.
        handler.setRetryOnFail( false );

        pendingRequest = authService.grantToken( user, tokens, handler, BeatsApplication.getAppId() ).execute( requestService );
    }

    public void createUser( DaisyUser user, UserTokens tokens, String emailAddr, String fullName, String password ) {

        AppLog.log( false, logTag, "createUser" );

        // The original user, tokens and password travel in the handler so a successful sign-up can
        // report them and then request a token grant.
        CreateUserHandler handler = new CreateUserHandler( this, user, tokens, password );
        handler.setRetryOnFail( false );
        pendingRequest = authService.createUser( user, tokens, handler, emailAddr, fullName, password ).execute( requestService );
    }

    public void cancelLogin() {
        AppLog.log( false, logTag, "cancelLogin" );

        if ( pendingRequest != null ) {
            // Clearing the field after cancelling keeps a second cancelLogin from acting on the
            // same request.
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    protected void fetchUser( String userId ) {

        AppLog.log( false, logTag, "fetchUser: " + userId );
        UserManager fetchCallback = ServiceLocator.getInstance().get( UserManager.class );
        // The third argument is built from the id, so id 42 gives fetch_user_42. UserFetchHandler
        // passes the result to the UserManager fetched above.
        ServiceLocator.getInstance().get( UserApi.class )
                .getUser( userId, new UserFetchHandler( this, fetchCallback ), "fetch_user_" + userId )
                .execute( requestService );
    }

    public void checkFieldAvailability( String email, String password ) {
        // UserAvailableHandler keeps the email. The request is not stored, so cancelLogin cannot
        // stop it.
        authService.checkUsernameAvailable( email, password, new UserAvailableHandler( this, email ) )
                .execute( requestService );
    }

    public void checkSubscriptionStatus() {
        UserApi subscriptionService = ServiceLocator.getInstance().get( UserApi.class );
        // Takes the user id from PreferencesStore instead of from the caller.
        checkSubscription( subscriptionService, PreferencesStore.getUserId() );
    }

    public void checkSubscription( UserApi subscriptionService, String userId ) {
        // SubscriptionHandler calls fetchSubscription with this same service and id on both
        // success and failure, so this request always leads to the onboarding request.
        pendingRequest = subscriptionService.getSubscription( userId, new SubscriptionHandler( this, subscriptionService, userId ) ).execute( requestService );
    }

    public void fetchSubscription( UserApi subscriptionService, String userId ) {
        // Requests onboarding status for userId. The handler gets only the activity, and this
        // overwrites pendingRequest.
        pendingRequest = subscriptionService.getOnboarding( userId, new OnboardingStatusHandler( this ) ).execute( requestService );

    }

    public void setUserModel( ImageUploadThread userModel ) {
        this.userModel = userModel;
    }

    protected void cleanupForNewLogin( UserTokens tokens ) {

        AppLog.log( false, logTag, "cleanupForNewLogin" );

        AppLog.log( false, logTag, "\t Clearing preferences.." );
        // Both preference stores are cleared first, so nothing from a previous account stays
        // beside the tokens written next.
        AppPreferences.clearAllPrefs();
        PreferencesStore.clearAll();

        // Only Facebook and Twitter token types are written; any other type stores nothing here.
        switch ( tokens.getTokenType() ) {
            case FB_TOKEN:
                PreferencesStore.setFbAccessToken( tokens.getFBAccessToken() );
                PreferencesStore.setFbUserId( tokens.getFbUserId() );
                break;
            case TWITTER_TOKEN:
                PreferencesStore.setTwitterAccessToken( tokens.getTwitterAccessToken() );
                PreferencesStore.setTwitterAccessTokenSecret( tokens.getTwitterAccessTokenSecret() );
                PreferencesStore.setTwitterUserId( tokens.getTwitterUserId() );
                break;
            default:
                break;
        }

        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();

        // A null binder means there is no player to stop, so cleanup goes on without it.
        if ( playerBinder != null ) {
            AppLog.log( false, logTag, "\t Unloading music container.." );
            playerBinder.stop();
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Disable the menu button
        if ( keyCode == KeyEvent.KEYCODE_MENU ) { return true; }
        else { return super.onKeyDown( keyCode, event ); }
    }

}
