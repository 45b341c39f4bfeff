/*
 * Handles taps on PlaylistInfoFragment's featured-artist grid. It reads the tapped artist from the
 * fragment's artists list and opens that artist in whichever host activity is showing the
 * fragment.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.DaisyTypeWithId;

class ArtistItemClickListener implements AdapterView.OnItemClickListener {
		final PlaylistInfoFragment fragment;

		ArtistItemClickListener(PlaylistInfoFragment fragment){
            this.fragment = fragment;
        }

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int i, long l) {
		// showArtists builds the grid adapter from this same list, so the tapped position indexes
		// it directly. Taps before any artists have loaded do nothing.
		if(fragment.artists != null){
			Artist artist = fragment.artists.get(i);
			if( artist != null){
				// In the main activity the artist profile is pushed as a detail page with the
				// artist's id and name. In the full player the artist is handed back as the
				// activity's result. Any other host ignores the tap.
				if(fragment.getActivity() instanceof MainBeatsActivity){
					Bundle extras = new Bundle();
					extras.putString(ExtraKey.PAGE_ID.toString(), artist.getId());
					extras.putString(ExtraKey.PAGE_TITLE.toString(), artist.getName());
					((MainBeatsActivity)fragment.getActivity()).showDetailFragment(ArtistProfileFragment.class, extras);
				}else if (fragment.getActivity() instanceof FullPlayerActivity){
					((FullPlayerActivity)fragment.getActivity()).setResultWithPage(artist.getId(), artist.getName(), DaisyTypeWithId.ARTIST);
				}
			}
		}
	}
}
