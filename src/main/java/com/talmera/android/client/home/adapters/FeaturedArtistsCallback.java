/*
 * Receives the artist list for one playlist and turns it into that playlist's description line. On
 * success it refreshes the adapter's load listener, joins the distinct artist names with commas
 * after the featuring string, and stores the result on the playlist so later binds show it without
 * a new request. The text is faded into the view only if the view is still tagged with that
 * playlist. On failure it logs, refreshes the load listener the same way, and leaves the
 * description unset, so the next bind requests the artists again.
 */
package com.talmera.android.client.home.adapters;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;
import java.util.List;

class FeaturedArtistsCallback extends RetryingRequestListener {

    final HomeModuleAdapter owner;
    private Playlist playlist;
    private TextView descriptionView;
    @Override
    public void onRequestSuccess(Object response) {
        // The cast assumes the request was for an ArtistResponse, as loadFeaturedArtists issues
        // it.
        applyArtists( (ArtistResponse) response);
    }

    public FeaturedArtistsCallback(HomeModuleAdapter owner, Playlist playlist, TextView descriptionTextView) {
        super();
        this.owner = owner;
        this.playlist = playlist;
        this.descriptionView = descriptionTextView;
    }


    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        Log.e("", "Failure loading the My Music API - get Albums" + Log.getStackTraceString(spiceException));

        owner.loadListener.onRefresh();
    }


    public void applyArtists(ArtistResponse response) {
        AppLog.log(false, HomeModuleAdapter.TAG, "onRequestSuccess");
        ArtistResponse artistResponse = response;
        owner.loadListener.onRefresh();

        List<Artist> artists = artistResponse.getData();

        // Names already taken, in first-seen order; a repeated name is skipped, so two entries
        // with the same name appear once.
        List<String> checkDup = new ArrayList<String>();

        ArrayList<String> coverImages = new ArrayList<String>();
        ArrayList<String> artistIds = new ArrayList<String>();

        for (Artist artist : artists) {
            if( ! checkDup.contains(artist.getName())){
                // If getImageUrl throws, the artist is skipped without recording its name, so a
                // later artist with that name can still be added.
                try{
                    coverImages.add( artist.getImageUrl());
                } catch( Exception e) {
                    continue;
                }
                checkDup.add( artist.getName());
                artistIds.add(artist.getId());
            }
        }

        StringBuilder subtitle = new StringBuilder();
        // Example: names A, B and C become "A, B, C"; with no artists the subtitle is empty and
        // the description is the featuring string plus a trailing space.
        for (int ii = 0; ii < checkDup.size(); ii++) {
            subtitle.append(checkDup.get(ii));
            if ((ii < checkDup.size() - 1)) {
                subtitle.append(", ");
            }
        }

        String description = owner.getContext().getResources().getString(R.string.homescreen_featuring) + " " + subtitle.toString();
        playlist.setDescription(description);
        // A TextView recycled for another playlist's row is left alone; otherwise the text fades
        // in from transparent over 200 ms.
        if (descriptionView.getTag() == playlist) {
            descriptionView.setAlpha(0);
            descriptionView.setText(description);
            ObjectAnimator colorFadeAnim = ObjectAnimator.ofFloat(descriptionView, "alpha", 1);
            colorFadeAnim.setDuration(200);
            colorFadeAnim.start();
        }
    }
}
