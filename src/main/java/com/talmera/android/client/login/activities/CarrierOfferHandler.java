/*
 * Handles the carrier-offer check for a phone number. A success of any content sends the activity
 * to onCarrierInvite. Any failure is treated as the number not qualifying and calls
 * postCarrierOfferFlow(true).
 */
package com.talmera.android.client.login.activities;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class CarrierOfferHandler extends RetryingRequestListener {

    /*package*/    final BaseLoginActivity activity;

    protected CarrierOfferHandler( BaseLoginActivity activity ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess( Object response ) {
        // The cast to CodeResponse is the only use of the body; its contents are never read.
        handleCarrierOfferResponse( (CodeResponse) response );
    }

    @Override
    public void onRequestFailure( SpiceException requestError ) {
        // The inherited failure handling runs before the flow moves on.
        super.onRequestFailure( requestError );

        AppLog.log( false, BaseLoginActivity.logTag, "This phone number does not qualify for the carrier offer." );
        activity.postCarrierOfferFlow( true );
    }

    public void handleCarrierOfferResponse( CodeResponse response ) {
        AppLog.log( false, BaseLoginActivity.logTag, "This phone number qualifies for the carrier offer." );

        activity.onCarrierInvite();
    }
}
