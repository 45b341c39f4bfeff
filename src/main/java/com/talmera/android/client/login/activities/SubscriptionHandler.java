/*
 * Handles the subscription-status request issued by BaseLoginActivity.checkSubscription. When a
 * subscription comes back, its active flag and status are saved in PreferencesStore. In every
 * case, success with or without data and failure alike, it then calls fetchSubscription with the
 * same service and user id to request onboarding status. The service and id are kept only to pass
 * on to that call.
 */
package com.talmera.android.client.login.activities;

import com.talmera.androidsdk.model.SingleSubscriptionResponse;
import com.talmera.androidsdk.model.Subscription;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;
import com.octo.android.robospice.persistence.exception.SpiceException;

/*package*/ class SubscriptionHandler extends RetryingRequestListener {

    /*package*/    final BaseLoginActivity      activity;
    /*package*/    final UserApi  subscriptionService;
    /*package*/    final String                 userId;

    /*package*/    SubscriptionHandler( BaseLoginActivity activity, UserApi subscriptionService, String userId ) {
        super();
        this.activity = activity;
        this.subscriptionService = subscriptionService;
        this.userId = userId;
    }

    @Override
    public void onRequestSuccess( Object response ) {
        handleSubscriptionResponse( (SingleSubscriptionResponse) response );
    }

    @Override
    public void onRequestFailure( SpiceException requestError ) {
        super.onRequestFailure( requestError );
        // A failed lookup does not stop the chain; onboarding is still requested.
        activity.fetchSubscription( subscriptionService, userId );
    }

    public void handleSubscriptionResponse( SingleSubscriptionResponse response ) {
        Subscription subscription = response.getData();

        // With no data, the stored account flags keep whatever values they already had.
        if ( subscription != null ) {
            PreferencesStore.setAccountActive( subscription.isActive() );
            PreferencesStore.setAccountStatus( subscription.getStatus() );
        }
        activity.fetchSubscription( subscriptionService, userId );
    }
}
