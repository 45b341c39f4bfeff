/*
 * Routes the login activity after a carrier subscriber-info request. A response whose data is
 * present and reports eligible goes to onCarrierInfo with that data. A null data object, an
 * ineligible result or any request failure goes to showCarrierOfferNoInfo. handleAttResponse does
 * the success routing and can also be called directly with a response already in hand.
 */
package com.talmera.android.client.login.activities;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.AttSubscriberInfo;
import com.talmera.androidsdk.model.AttSubscriberInfoResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

public class AttEligibilityHandler extends RetryingRequestListener {

    /*package*/    final BaseLoginActivity activity;
    private final String tag;

    protected AttEligibilityHandler( BaseLoginActivity activity ) {
        super();
        this.tag = AttEligibilityHandler.class.getSimpleName();
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess( Object response ) {
        // The cast assumes the request returns an AttSubscriberInfoResponse; any other type throws
        // ClassCastException here.
        handleAttResponse( (AttSubscriberInfoResponse) response );
    }

    @Override
    public void onRequestFailure( SpiceException requestError ) {
        // The inherited failure handling runs before the screen changes.
        super.onRequestFailure( requestError );
        AppLog.log( false, tag, "onRequestFailure" );

        activity.showCarrierOfferNoInfo();
    }

    public void handleAttResponse( AttSubscriberInfoResponse response ) {
        AppLog.log( false, tag, "onRequestSuccess" );

        AttSubscriberInfo carrierResponse = response.getData();

        if ( carrierResponse != null && carrierResponse.isEligible() ) {
            activity.onCarrierInfo( carrierResponse );
        } else {
            activity.showCarrierOfferNoInfo();
        }
    }
}
