/*
 * Opens the screen of the playlist's owner when the name is clicked. The owner's ref type, read
 * from the playlist's refs, picks the screen: genre, curator, or user profile for any other type.
 * The owner id and display name come from the playlist itself. The main activity shows the chosen
 * fragment class with the id, while any other activity is cast to the full player and given the
 * id, name and type instead.
 */
package com.talmera.android.client.detail.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.genre.detail2.GenreFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.profile.detail.CuratorFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.model.DaisyBase.DaisyBaseType;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.RefsMetadata;

class OwnerClickListener implements View.OnClickListener
{
	final PlaylistDetailFragment fragment;
	final Playlist               playlist;


	public OwnerClickListener(final PlaylistDetailFragment fragment, final Playlist playlist)
	{
		this.fragment = fragment;
		this.playlist = playlist;
	}


	@Override
	public void onClick(View view)
	{
		AppLog.log(false, PlaylistDetailFragment.TAG, "onClick - Name");

		final Activity activity = fragment.getActivity();
		RefsMetaDataDetails userDetails = null;

		// A null playlist or missing refs leaves userDetails null, and openOwnerProfile then does
		// nothing.
		if (playlist != null && playlist.getRefs() != null)
		{
			RefsMetadata refsData = playlist.getRefs();
			if (refsData != null)
			{
				userDetails = refsData.getUser();
			}
		}

		openOwnerProfile(activity, userDetails);
	}

	private void openOwnerProfile(Activity activity, RefsMetaDataDetails userDetails)
	{
		if (activity != null && userDetails != null)
		{
			final DaisyBaseType userType = userDetails.getRefType();
			// A user detail without a ref type also opens nothing.
			if (userType != null)
			{
				switch (userType)
				{
					case GENRE:
						{
							openOwnerScreen(activity, GenreFragment.class, playlist.getUserId(),
											playlist.getUserDisplayName(), DaisyTypeWithId.GENRE);
						}
						break;

					case CURATOR:
						{
							openOwnerScreen(activity, CuratorFragment.class, playlist.getUserId(),
									playlist.getUserDisplayName(), DaisyTypeWithId.CURATOR);
						}
						break;

					// Any type other than genre or curator opens a profile, labelled with the
					// artist display name rather than the user display name.
					default:
						{
							openOwnerScreen(activity, ProfileFragment.class, playlist.getUserId(),
									playlist.getArtistDisplayName(), DaisyTypeWithId.USER);
						}
						break;
				}
			}
		}
	}

	private void openOwnerScreen(Activity activity,
								 Class<? extends Fragment> fragment,
								 String userId,
								 String userName,
								 DaisyTypeWithId typeWithId)
	{
		// Anything other than the main activity is cast to FullPlayerActivity, which receives the
		// name and type that the main path does not use.
		if(activity instanceof MainBeatsActivity)
		{
			openInMainActivity((MainBeatsActivity)activity, fragment, userId);
		}
		else
		{
			openInFullPlayer((FullPlayerActivity)activity, userId, userName, typeWithId);
		}
	}

	private void openInFullPlayer(FullPlayerActivity activity, String userId, String userName, DaisyTypeWithId typeId)
	{
		activity.setResultWithPage(userId, userName, typeId);
	}

	private void openInMainActivity(MainBeatsActivity activity, Class<? extends Fragment> fragment, String userId)
	{
		// Configure a bundle to pass the owner's id into the detail view.
		Bundle bundle = new Bundle();
		// The main path passes only the id, under the PAGE_ID key; the name and type are dropped.
		bundle.putString(ExtraKey.PAGE_ID.toString(), userId);

		// Open the detail view in the main layout.
		activity.showDetailFragment(fragment, bundle);
	}
}
