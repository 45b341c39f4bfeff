/*
 * Stand-in for the Facebook SDK 3.x Graph request (the SDK is a sign-in service that can't be had here). Only the
 * /me request is used: it answers with the profile of the session's signed-in user, which the sign-in screen
 * (this stand-in's LoginActivity) knows by its access token, or with an error when the session is not open.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

    private final Session session;
    final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /** Runs the request on a background thread; the callback hears the answer on the main thread. */
    public RequestAsyncTask executeAsync() {
        RequestAsyncTask task = new RequestAsyncTask(this);
        task.execute();
        return task;
    }

    Response execute() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookException("The session is not open."));
        }
        // Answered locally from LoginActivity.me in this stub, with no network call; the Facebook
        // SDK sends /me to the Graph API.
        GraphUser user = LoginActivity.me(session.getAccessToken());
        if (user == null) {
            return new Response(null, new FacebookException("The access token is not valid."));
        }
        return new Response(user, null);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
