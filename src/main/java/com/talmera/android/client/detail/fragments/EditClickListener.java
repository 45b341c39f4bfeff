package com.talmera.android.client.detail.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.playlist.activities.EditPlaylistActivity;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the playlist editor, passing tracks either through chunked bundles or, above 400 tracks,
 * through file storage after a server update.
 */
class EditClickListener implements View.OnClickListener
{
	final PlaylistDetailFragment fragment;
	
	
	EditClickListener(final PlaylistDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	
	@Override
	public void onClick(View view)
	{
		AppLog.log(false, PlaylistDetailFragment.TAG, "onClick - EditView");
		
		if (fragment.trackGroup != null)
		{
			Playlist playlist = (Playlist) fragment.trackGroup;
			
			// Bundle the playlist to send to another activity.
			Bundle data = new Bundle();
			
			final Intent intent = new Intent(fragment.getActivity(), EditPlaylistActivity.class);
			
			// Determine whether the data should be sent in bundle pieces or written to internal storage.
			if((fragment.tracks != null) && (fragment.tracks.size() > 400))
			{
				// Use internal storage.
				AppLog.log(false, PlaylistDetailFragment.TAG, "\t Using file storage.");
				
				fragment.loadingState.showLoading();
				
				// Marks that the fragment is waiting on the file-storage path before the editor
				// opens.
				fragment.awaitingFileStorage = true;
				
				// Flag the intent to use file storage.
				intent.putExtra("KEY_USE_FILE_STORAGE", true);
				
				// Send the update request; the editor opens once it succeeds.
				fragment.createSavePlaylistRequest(playlist, new EditRequestListener(this, intent))
									.execute(fragment.lifecycleHelper);
			}
			else
			{
				AppLog.log(false, PlaylistDetailFragment.TAG, "\t tracks: " + (fragment.tracks != null ? fragment.tracks.size() : 0));
				
				if((fragment.tracks != null) && !(fragment.tracks.isEmpty()))
				{
					// Break the list of tracks into smaller bundles of up to 100 tracks
					//   each, and pass as many bundles as necessary.
					
					final int                total_tracks           = fragment.tracks.size();
					final double             total_tracks_top_heavy = (double)total_tracks;
					final double             bundles_count          = total_tracks_top_heavy / 100.0;
					// Rounds up, so a partial chunk gets its own bundle. For example, 250 tracks
					// give 2.5, rounded to 3 bundles holding 100, 100 and 50.
					final int                bundles_count_rounded  = (int) Math.ceil(bundles_count);
					
					AppLog.log(false, PlaylistDetailFragment.TAG, "\t bundleCount: " + bundles_count_rounded);
					
					// Split up the tracks into smaller bundles.
					for(int i=0; i<bundles_count_rounded; i++)
					{
						final Bundle track_bundle      = new Bundle();
						final int    starting_point    = i * 100;
						final int    ends_at_calc      = (i+1) * 100;
						// Caps the last chunk at the list size so subList stays in range.
						final int    ending_point      = Math.min(ends_at_calc, fragment.tracks.size());
						List<Track>  temporary_tracks  = fragment.tracks.subList(starting_point, ending_point);
						
						// Copies the subList view into an ArrayList, which putParcelableArrayList
						// requires.
						track_bundle.putParcelableArrayList("KEY_TRACKS", new ArrayList<Track>(temporary_tracks));
						intent.putExtra("KEY_BUNDLE_LIST_" + i, track_bundle);
					}
					
					// Put just the playlist info in a bundle without all the tracks.
					Bundle info_bundle = new Bundle();
					// The editor reads this count to know how many KEY_BUNDLE_LIST_i extras
					// follow, indexed 0 to count-1.
					info_bundle.putInt("KEY_BUNDLE_COUNT", bundles_count_rounded);
					
					// Empties the playlist's track list so the tracks are not parceled a second
					// time. The same object is still held as fragment.trackGroup.
					playlist.clearTracksList();
					info_bundle.putParcelable("KEY_PLAYLIST", playlist);
					
					intent.putExtra("KEY_BUNDLE_INFO", info_bundle);
				}
				else
				{
					// There are no tracks.
					
					data.putParcelable("KEY_PLAYLIST", playlist);
					
					intent.putExtra("KEY_BUNDLE_INFO", data);
				}
				
				// Request code 1243 must match the one EditRequestListener uses, so that results
				// arrive the same way.
				fragment.startActivityForResult(intent, 1243);
			}
		}
	}
}
