/*
 * Opens the full list of a playlist's featured artists when the "more" button is tapped. The list
 * goes in a bundle, either to the main activity's detail screen or back to the full player.
 */
package com.talmera.android.client.detail.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.androidsdk.model.Artist;

import java.util.ArrayList;
import java.util.List;

class ArtistsMoreClickListener implements View.OnClickListener {
		final PlaylistInfoFragment fragment;
		/**
		 * Holds the same list object that the fragment keeps in its artists field. Artists
		 * appended by later pages are therefore included when the button is tapped.
		 */
		List<Artist> artists;
		public ArtistsMoreClickListener(PlaylistInfoFragment fragment, List artists) {
			super();
            this.fragment = fragment;
            this.artists = artists;
		}

		@Override
		public void onClick(View v) {
			AppLog.log(false, fragment.tag, "onClick - More");
			Bundle bundle = new Bundle();
			// At run time the list must be an ArrayList of Parcelable artists, or this cast
			// throws.
			bundle.putParcelableArrayList("artists", (ArrayList<? extends Parcelable>) artists);

			Activity activity = fragment.getActivity();
			// Any host other than the main activity and the full player ignores the tap.
			if(activity instanceof MainBeatsActivity){
				((MainBeatsActivity)activity).showDetailFragment(MoreArtistsFragment.class, bundle);
			}else if (activity instanceof FullPlayerActivity){
				((FullPlayerActivity)activity).returnMoreArtists(bundle);
			}
		}
	}
