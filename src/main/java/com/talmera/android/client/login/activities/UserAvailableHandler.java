/*
 * Turns the answer of a uniqueness check into a broadcast for the login screens. A successful
 * response is sent as a "FIELD_IS_UNIQUE" intent, with the field name under "FIELD_TO_VALIDATE"
 * and the boolean result under "FIELD_IS_UNIQUE". A failed request cancels the login through the
 * activity.
 */
package com.talmera.android.client.login.activities;

import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.BooleanResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class UserAvailableHandler extends RetryingRequestListener<BooleanResponse> {

    final BaseLoginActivity activity;
    /**
     * Name of the field that was checked, sent back in the broadcast so receivers can tell which
     * field the result belongs to.
     */
    final String fieldName;

    public UserAvailableHandler(BaseLoginActivity activity, String fieldName) {
        super();
        this.activity = activity;
        this.fieldName = fieldName;
    }

    public void broadcastUniqueness(BooleanResponse booleanResponse) {
        String code = booleanResponse.getCode();
        boolean isUserAvailable = booleanResponse.getData();
        AppLog.log(BaseLoginActivity.logTag, "onRequestSuccess - UserAvailableHandler - code: " + code +
                ", isUserAvailable = " + isUserAvailable);
        Intent intent = new Intent("FIELD_IS_UNIQUE");
        intent.putExtra("FIELD_TO_VALIDATE", fieldName);
        intent.putExtra("FIELD_IS_UNIQUE", isUserAvailable);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onRequestSuccess(BooleanResponse booleanResponse) {
        broadcastUniqueness(booleanResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException error) {
        // The parent's failure handling runs before the login is cancelled.
        super.onRequestFailure(error);
        AppLog.debug(false, BaseLoginActivity.logTag,
                "onRequestFailure - UserAvailableHandler");
        activity.cancelLogin();
    }
}
