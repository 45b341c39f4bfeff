package com.talmera.android.client.profile.favourites;

import android.util.Log;
import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.contexts.BaseContainerLoader;
import com.talmera.android.client.player.contexts.PlaylistLoader;
import com.talmera.android.client.player.contexts.SongsListSentence;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import java.util.ArrayList;

/**
 * Click handler for a favourite item: a playlist or album plays as a whole, while a single track
 * plays from a songs list built from its section.
 */
public class TrackGroupClickListener implements View.OnClickListener {

    final ProfileBaseAdapter profileFragment;
    /**
     * Stays null when the item is neither a playlist, an album nor a track, and onClick then does
     * nothing.
     */
    TrackGroup trackGroup = null;
    Track track = null;
    int trackIndex = 0;

    /**
     * Read once at construction; a null binder makes every click a no-op.
     */
    PlayerBinder playerController = BeatsApplication.getInstance().getPlayerBinder();


    /**
     * Creates a new track group click listener.
     * A {@link Playlist} or {@link Album} is played as it is; a {@link Track} is played from a
     * {@link SongsList} built from the items of its section.
     *
     * @param fragment the adapter that owns the clicked item
     * @param item The clicked item.
     */
    public TrackGroupClickListener(ProfileBaseAdapter fragment, final DaisyObjectWithId item) {
        this.profileFragment = fragment;

        if (item instanceof Playlist || item instanceof Album) {
            trackGroup = (TrackGroup) item;
        } else if (item instanceof Track){
            this.track = (Track) item;
            final SongsList sublist = new SongsList();
            // The songs list id must start with "pl"
            String songsListId = (fragment.filterText.startsWith("pl") ? fragment.filterText : "pl" + fragment.filterText);
            sublist.setId(songsListId);
            try {
                final ArrayList<Track> trackList = new ArrayList<Track>(fragment.getSectionItems(item));
                sublist.setTracksList(trackList);
                sublist.setTotalTracks(trackList.size());
            } catch (Exception e) {
                Log.w(ProfileBaseAdapter.TAG, "The sublist is empty");
            }
            this.trackGroup = sublist;
            // The start index is the clicked track's position in its section; indexOf gives -1
            // when the track is absent.
            this.trackIndex = sublist.getTracksList().indexOf(item);
        }

    }

    @Override
    public void onClick(View v) {
        AppLog.log(false, ProfileBaseAdapter.TAG, "onClick");
        if (playerController == null) {
            return;
        } else if (trackGroup == null) {
            return;
        }

        if (track != null) {
            AppLog.log(false, ProfileBaseAdapter.TAG, "\t Track.");
            // Pause/resume is toggled only when this track is the current one and the container
            // is the player's loaded collection; otherwise the section is loaded from the clicked
            // index.
            if (playerController.isCurrentTrack(track) && playerController.isCurrentCollection(trackGroup.getId())) {
                // Resume!
                AppLog.log(false, ProfileBaseAdapter.TAG, "\t\t Toggling Play/Pause.");
                playerController.playPause();
            } else {
                BaseContainerLoader currentContainer = createLoader(trackGroup, trackIndex);
                AppLog.log(false, ProfileBaseAdapter.TAG, "\t\t Loading new track.");
                playerController.switchController(currentContainer, true);
            }

        } else {
            AppLog.log(false, ProfileBaseAdapter.TAG, "\t TrackGroup.");
            // A group already known to the player by id is toggled instead of being reloaded from
            // its start.
            if (playerController.isCurrentCollection(trackGroup.getId())) {
                // Resume!
                AppLog.log(false, ProfileBaseAdapter.TAG, "\t\t Toggling Play/Pause.");
                playerController.playPause();
            } else {
                // Play!
                AppLog.log(false, ProfileBaseAdapter.TAG, "\t\t Loading new track.");
                BaseContainerLoader currentContainer = createLoader(trackGroup);
                playerController.switchController(currentContainer, true);
            }
        }

    }

    private BaseContainerLoader createLoader(TrackGroup trackGroup) {
        return createLoader(trackGroup, 0);
    }

    /**
     * Returns null for any other group type, and that null is handed to switchController unchanged.
     */
    private BaseContainerLoader createLoader(TrackGroup trackGroup, int trackIndex) {
        BaseContainerLoader container = null;
        if (trackGroup instanceof SongsList) {
            container = new SongsListSentence((SongsList) trackGroup, trackIndex);
        } else if (trackGroup instanceof Album) {
            container = new AlbumLoader(trackGroup.getId(), trackIndex);
        } else if (trackGroup instanceof Playlist) {
            container = new PlaylistLoader(trackGroup.getId(), trackIndex);
        } else {
            Log.e(ProfileBaseAdapter.TAG, "Unrecognized track group type! " + trackGroup);
        }
        return container;
    }

}
