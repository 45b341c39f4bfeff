/*
 * Bundles the activity, an email and password, and two booleans into one value. Every field is
 * final and is set only in the constructor.
 */
package com.talmera.android.client.login.activities;

import java.io.Serializable;

/*package*/
class SavedLoginArgs implements Serializable {
    /*package*/
    final LoginActivity activity;
    /*package*/    final String email;
    /*package*/    final String password;
    /*package*/    final boolean flagOne;
    /*package*/    final boolean flagTwo;

    public SavedLoginArgs(LoginActivity activity, String email, String password, boolean flagOne, boolean flagTwo) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}
