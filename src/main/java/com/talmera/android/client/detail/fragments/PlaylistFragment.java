/*
 * Shows one playlist's header above the list provided by PlaylistDetailFragment. onCreate takes
 * the playlist from the TRACK_GROUP argument, or from the player's current group when there are no
 * arguments. onCreateView then creates the adapter and fills the header right away. The header
 * shows the name, a song count with duration, a default background with the first track's cover,
 * and the explicit icon; it hides the artist row and wires the share button to
 * PlaylistShareListener.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import java.util.List;

/**
 * Fragment shows a single playlist.
 * 
 */
public class PlaylistFragment extends PlaylistDetailFragment {

	private static final String TAG = PlaylistFragment.class.getSimpleName();
	/**
	 * Taken from the TOTAL_TRACKS argument, which getInt reads as 0 when missing, or from the
	 * player's group.
	 */
	private int totalTracks;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With arguments, the group and count come only from them; the player is asked only when
		// there are no arguments, and may give nothing.
		if (getArguments() != null) {
			trackGroup = (TrackGroup) getArguments().getParcelable(
					ExtraKey.TRACK_GROUP.toString());
			totalTracks = getArguments().getInt(ExtraKey.TOTAL_TRACKS.toString());
		} else {
			// Load from playerBinder.
			PlayerBinder playerBinder = BeatsApplication.getInstance()
					.getPlayerBinder();
			if (playerBinder != null) {
				trackGroup = playerBinder.getTrackGroup();
				if (trackGroup != null) {
					totalTracks = ((TrackGroup) trackGroup).getTotalTracks();
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Each view creation resets lifecycleHelper, builds a new adapter and fills the header, in
		// that order.
		lifecycleHelper.reset();
		createAdapter();
		populateContent();
		return rootView;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void populateContent() {
		super.populateContent();
		if (trackGroup != null) {
			Playlist playlist = (Playlist) trackGroup;
			headerView.getName().setText(playlist.getName());

			// This local count hides the field, so the subtitle uses the playlist's own total; the
			// text is songs_lowercase with the count, then the dot string and the formatted
			// duration, separated by spaces.
			String totalTracks = Integer.toString(playlist.getTotalTracks());

			String time = formatDuration(playlist.getDuration());
			headerView
					.getSubtitle()
					.setText(
							getString(R.string.songs_lowercase, totalTracks)
									+ " " + getString(R.string.dot) + " "
									+ time);

			// Set the default background unless the placeholder is shown.
			if (!isPlaceholderShown()) {

				// setBackground exists from API 16 (JELLY_BEAN); older releases need
				// setBackgroundDrawable for the same drawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					headerView.getCover().setBackground(
							getResources().getDrawable(
									R.drawable.justforyou_heroplaylist_background));
				} else {
					headerView
							.getCover()
							.setBackgroundDrawable(
									getResources()
											.getDrawable(
													R.drawable.justforyou_heroplaylist_background));
				}

				// An empty or missing track list throws here; the error is logged and the default
				// background stays in place of a cover.
				try {
					// Load the cover of the first track.
					Track track = ((List<Track>) playlist.getTracksList())
							.get(0);
					loadCoverImage(track.getImageUrl(), track.getId());
				} catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
				}
			}

			showExplicitIcon(headerView.getName(), headerView.getExplicitIcon(), playlist.isParentalAdvisory());
			// shareMenu and its share button must already exist, because neither is checked for
			// null here.
			shareMenu.getShareButton().setOnClickListener(
					new PlaylistShareListener(this, playlist));
			headerView.getArtistIconNameContainer().setVisibility(View.GONE);
		}
	}

}
