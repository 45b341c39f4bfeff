/*
 * Stand-in for the Facebook SDK 3.x exception a session reports when the sign-in screen answers with no token.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
