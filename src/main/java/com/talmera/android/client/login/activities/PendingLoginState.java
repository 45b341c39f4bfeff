/*
 * Holds the details of a login that is waiting to continue: the activity, the chosen login route,
 * the credentials, the social tokens and the carrier subscriber info. Every field is fixed at
 * construction except attInfo, which is non-final and package-visible, so it can be replaced after
 * the object exists.
 */
package com.talmera.android.client.login.activities;

import com.talmera.android.client.login.entrance.LoginNavigationTarget;
import com.talmera.androidsdk.model.AttSubscriberInfo;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;

import java.io.Serializable;

/*package*/
class PendingLoginState implements Serializable {

    /*package*/    final LoginActivity activity;
    /*package*/    final LoginNavigationTarget authType;
    /*package*/    final String email;
    /*package*/    final String password;
    /*package*/    final UserTokens tokens;
    /*package*/    AttSubscriberInfo attInfo;

    public PendingLoginState( LoginActivity activity, LoginNavigationTarget authType, String email, String password, UserTokens tokens, AttSubscriberInfo attInfo ) {
        this.activity = activity;
        this.authType = authType;
        this.email = email;
        this.password = password;
        this.tokens = tokens;

        this.attInfo = attInfo;
    }
}
