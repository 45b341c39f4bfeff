/*
 * Routes the result of an artists load back to MyArtistsFragment. On success the response is cast
 * to ArtistResponse and passed to the fragment's onDataReceived. On failure the retrying base
 * handler runs first, and then the error is logged. Only a failure that is not a cancellation
 * makes the fragment show its error and end the request.
 */
package com.talmera.android.client.mymusic.albums;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;

class ArtistsRequestListener extends RetryingRequestListener {
  final MyArtistsFragment fragment;

  ArtistsRequestListener(MyArtistsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRequestSuccess(Object response) {
    // The cast assumes the request was built for artists, so any other response type throws
    // ClassCastException here.
    onArtistsResponse((ArtistResponse) response);
  }

  @Override
  public void onRequestFailure(SpiceException spiceException) {
    super.onRequestFailure(spiceException);
    // MyArtistsFragment.requestNextPage cancels the previous request before it starts a new one,
    // so a cancellation is only logged and leaves the fragment's loading state to the request that
    // replaced it.
    if (spiceException != null && spiceException instanceof RequestCancelledException) {
      android.util.Log.w(fragment.getClassName(), "onRequestFailure - Cancelled request to fetch getArtists().");
    } else {
      android.util.Log.e(fragment.getClassName(), "onRequestFailure - Failure loading the getArtists() API:\n"
              + android.util.Log.getStackTraceString(spiceException));
      fragment.handleError();
      fragment.finishRequest();
    }
  }

  public void onArtistsResponse(ArtistResponse response) {
    AppLog.log(false, fragment.getClassName(), "onRequestSuccess");
    fragment.onDataReceived(response);
  }
}
