/*
 * Receives pages of a playlist's featured artists and builds up the fragment's artists list. It
 * keeps requesting further pages until the list reaches the total the server reports. The first
 * page decides the section layout: no artists hides the section, more than 16 reveals the more
 * button, and otherwise the grid height is set to fit the rows. Later pages are appended to the
 * same list. On failure the section is shown only if some artists were already loaded.
 */
package com.talmera.android.client.detail.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

//callback that handles the response for artists for a specific playlist
class ArtistsRequestCallback extends RetryingRequestListener<ArtistResponse> {
    final PlaylistInfoFragment fragment;

    ArtistsRequestCallback(PlaylistInfoFragment fragment){
		this.fragment = fragment;
	}

	@Override
    public void onRequestSuccess(ArtistResponse trackResponse) {
        handleArtists(trackResponse);
    }
    @Override
    public void onRequestFailure(SpiceException error) {

        super.onRequestFailure(error);
        if (fragment.featuredArtistsSection != null) {
			if (fragment.artists == null || fragment.artists.isEmpty()) {
				fragment.featuredArtistsSection.setVisibility(View.GONE);
			} else {
				fragment.featuredArtistsSection.setVisibility(View.VISIBLE);
			}
		}
    }

    public void handleArtists(final ArtistResponse response){
        List<Artist> moreArtists = response.getData();
        // A null list marks the first page. Later pages only append and do not touch the layout.
        if (fragment.artists == null) {

            if (moreArtists != null) {
                //up to 16 artists: size the grid to fit them
                if (moreArtists.size() > 16) {
					fragment.moreArtistsButton.setVisibility(View.VISIBLE);
					fragment.moreArtistsButton.setOnClickListener(new ArtistsMoreClickListener(fragment, moreArtists));
                }else if(moreArtists.size() <= 0 ){
                    //no artists in the response
               		fragment.featuredArtistsSection.setVisibility(View.INVISIBLE);
               		// Returning leaves artists null and skips the paging check below, so no
               		// further page is fetched.
               		return;
               	}else{
              		// Four artists per row, rounded up. For example, 10 artists give 10 / 4 = 2
              		// rows, plus 1 for the remainder of 2, so 3 rows of artist_bio_1_high each.
              		int numberOfRows = moreArtists.size() / 4;
              		if(moreArtists.size() % 4 > 0){
              			numberOfRows++;
              		}
              		
             		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)fragment.artistGrid.getLayoutParams();
              		layoutParams.height = (int)(numberOfRows * fragment.getResources().getDimension(R.dimen.artist_bio_1_high));
              		fragment.artistGrid.setLayoutParams(layoutParams);
                }

				// When more than 16 arrived, the grid height is left unchanged. The more button's
				// listener holds this same list object.
				fragment.artists = moreArtists;
            	fragment.showArtists();
            }
        } else if (moreArtists != null) {
			fragment.artists.addAll(moreArtists);
        }

        if (fragment.artists != null) {
            int total = response.getInfo().getTotal();
            int artistSize = fragment.artists.size();
            // The offset is the count already held. With a total of 40 and 20 loaded, the next
            // request starts at 20, and its result comes back into this method through the
            // fragment's shared listener.
            if (artistSize < total) {
            	fragment.loadArtists(artistSize);
            }
        }
    }
}
