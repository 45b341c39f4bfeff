/*
 * Routes the result of a tracks page back to MySongsFragment. On success the response is cast to
 * TracksResponse and passed to onDataReceived. On failure the retrying base handler runs first,
 * and then the error is logged. Only a failure that is not a cancellation makes the fragment show
 * its error and end the request.
 */
package com.talmera.android.client.mymusic.albums;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;

class TracksRequestListener extends RetryingRequestListener {
  final MySongsFragment fragment;

  TracksRequestListener(MySongsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRequestSuccess(Object response) {
    // The cast assumes the request was built for tracks, so any other response type throws
    // ClassCastException here.
    onTracksResponse((TracksResponse) response);
  }

  @Override
  public void onRequestFailure(SpiceException spiceException) {
    super.onRequestFailure(spiceException);
    // MySongsFragment.requestNextPage cancels the previous request before it starts a new one, so
    // a cancellation is only logged and the request that replaced it keeps the loading state.
    if (spiceException != null && spiceException instanceof RequestCancelledException) {
      android.util.Log.w(fragment.getClassName(), "onRequestFailure - Cancelled request to fetch getTracks().");
    } else {
      android.util.Log.e(fragment.getClassName(), "onRequestFailure - Failure loading the getTracks() API:\n"
              + android.util.Log.getStackTraceString(spiceException));
      fragment.handleError();
      fragment.finishRequest();
    }
  }

  public void onTracksResponse(TracksResponse response) {
    AppLog.log(false, fragment.getClassName(), "onRequestSuccess");
    fragment.onDataReceived(response);
  }
}
