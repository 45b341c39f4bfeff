/*
 * Stand-in for the Facebook SDK 3.x background task that runs a Graph request (the SDK is a sign-in service that
 * can't be had here): the request runs off the main thread and its callback hears the answer on it. Callers
 * may cancel it.
 */
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response> {

    private final Request request;

    RequestAsyncTask(Request request) {
        this.request = request;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return request.execute();
    }

    @Override
    protected void onPostExecute(Response response) {
        if (request.callback != null) {
            request.callback.onCompleted(response.user, response);
        }
    }
}
