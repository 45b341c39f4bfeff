/*
 * Stand-in for the Facebook SDK 3.x exception a session reports when the user leaves the sign-in screen without
 * signing in.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
