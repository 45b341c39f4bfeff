/*
 * Turns a fetched user record into a new DaisyUser and hands it to the UserManager given at
 * construction. Only four fields are set: the record's id fills both id and userId, plus username
 * and full name. Everything else on the new object keeps its default.
 */
package com.talmera.android.client.login.activities;

import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.user.UserManager;

/*package*/
class UserFetchHandler extends RetryingRequestListener {

    /*package*/    final BaseLoginActivity activity;
    /*package*/    final UserManager fetchCallback;

    /*package*/    UserFetchHandler( BaseLoginActivity activity, UserManager fetchCallback ) {
        this.activity = activity;
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void onRequestSuccess( Object response ) {
        // The cast assumes the request returns a SingleUserResponse; any other type throws
        // ClassCastException.
        handleUserResponse( (SingleUserResponse) response );
    }

    public void handleUserResponse( SingleUserResponse response ) {

        UserData userData = response.getData();

        DaisyUser dummyUser = new DaisyUser();
        dummyUser.setId( userData.getId() );
        dummyUser.setUserId( userData.getId() );
        dummyUser.setUserName( userData.getUsername() );
        dummyUser.setFullName( userData.getFullName() );

        fetchCallback.setUser( dummyUser );
    }
}
