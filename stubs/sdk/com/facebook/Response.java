/*
 * Stand-in for the Facebook SDK 3.x Graph response (the SDK is a sign-in service that can't be had here): what a
 * Request answered, and its error when it failed.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {

    final GraphUser user;
    private final FacebookException error;

    Response(GraphUser user, FacebookException error) {
        this.user = user;
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
