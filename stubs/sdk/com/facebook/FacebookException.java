/*
 * Stand-in for the Facebook SDK 3.x base exception (the SDK is a sign-in service that can't be had here): what a
 * session reports to its callbacks, and what a failed Graph request carries as its error.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
