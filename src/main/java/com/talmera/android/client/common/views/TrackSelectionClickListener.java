/*
 * On click, collects the track ids of the menu's music object and passes them, with the object and
 * its container, to the activity's handleTrackSelection.
 */
package com.talmera.android.client.common.views;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.androidsdk.model.TrackGroup;

import java.util.ArrayList;

class TrackSelectionClickListener implements View.OnClickListener {
    final CTAMoreOptionsMenu menu;
    private ArrayList<String> selectedTracks;


    TrackSelectionClickListener(CTAMoreOptionsMenu moreOptionsMenu) {
        menu = moreOptionsMenu;
    }

    @Override
    public void onClick(View view) {
        Bundle b = new Bundle();
        // A new list is made on every click, so ids from an earlier click never carry over.
        selectedTracks = new ArrayList<>();

        // Tracks add their own id. Albums and playlists are cast to TrackGroup and add every
        // track's id through getTrackIds. Other types leave the list empty.
        switch (menu.musicObjectType) {
            case TRACK:
            case MY_MUSIC_TRACK: {
                selectedTracks.add(menu.musicObject.getId());
                break;
            }
            case ALBUM:
            case MY_MUSIC_ALBUM:
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST:
            {
                TrackGroup items = (TrackGroup) menu.musicObject;
                selectedTracks = menu.getTrackIds(items.getTracksList());
                break;
            }
            default:
                break;

        }

        // A null or empty list leaves trackArrayList out of the bundle.
        if (selectedTracks != null && selectedTracks.size() > 0) {
            b.putStringArrayList("trackArrayList", selectedTracks);
        }
        // parentActivity must be a BaseActivity or the cast throws.
        BaseActivity activity = (BaseActivity) menu.parentActivity;
        activity.handleTrackSelection(menu, b, menu.musicObject, menu.containerType, menu.containerId);
    }

}
