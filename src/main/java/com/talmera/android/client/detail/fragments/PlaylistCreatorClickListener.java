/*
 * Opens the page of a playlist's creator when the creator area of PlaylistInfoFragment is tapped.
 * In the main activity it picks the detail fragment from the creator ref's type and passes the
 * creator id. In the full player it returns the playlist's user id and artist display name as a
 * user page.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.genre.detail2.GenreFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.android.client.profile.detail.CuratorFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.model.DaisyBase;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.RefsMetaDataDetails;

class PlaylistCreatorClickListener implements View.OnClickListener {
		final Playlist playlist;
		final PlaylistInfoFragment fragment;

		PlaylistCreatorClickListener(PlaylistInfoFragment fragment, Playlist playlist){
			this.fragment = fragment;
			this.playlist = playlist;
		}

		@Override
		public void onClick(View v) {
			AppLog.log(false, fragment.tag, "onClick - Artist Data");

			// Hosts other than the main activity and the full player ignore the tap. In the full
			// player the result always carries the USER type, whatever the creator ref says.
			FragmentActivity activity = fragment.getActivity();
			if(activity instanceof MainBeatsActivity){
				// Profile is the default. It is kept when the ref type is null or is a type the
				// switch below does not name.
				Class fragmentType = ProfileFragment.class;
				Bundle extras = new Bundle();
				// Falls back to the author ref when the playlist has no user ref, which onCreateView allows
				// (onCreateView itself needs the author ref).
				RefsMetaDataDetails creator = playlist.getRefs().getUser() != null ? playlist.getRefs().getUser() : playlist.getRefs().getAuthor();
				DaisyBase.DaisyBaseType refType = creator.getRefType();
				// Only the page id is passed. No title extra is set here, unlike the artist and
				// subscriber item listeners.
				extras.putString(ExtraKey.PAGE_ID.toString(), creator.getId());


				if (refType != null) switch (refType){
					case USER:
						fragmentType = ProfileFragment.class;
						break;

					case ARTIST:
						fragmentType = ArtistProfileFragment.class;
						break;

					case CURATOR:
						fragmentType = CuratorFragment.class;
						break;

					case GENRE:
						fragmentType = GenreFragment.class;
						break;
				}


				((MainBeatsActivity)fragment.getActivity()).showDetailFragment(fragmentType, extras);

			}else if (activity instanceof FullPlayerActivity){
				((FullPlayerActivity)activity).setResultWithPage(playlist.getUserId(), playlist.getArtistDisplayName(), DaisyTypeWithId.USER);
			}
		}
	}
