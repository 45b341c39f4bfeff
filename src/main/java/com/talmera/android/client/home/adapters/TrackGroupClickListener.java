/*
 * Opens the detail screen for an album or playlist when its module is tapped. The stored class
 * picks the fragment: Playlist opens PlaylistDetailFragment and Album opens AlbumFragment, each
 * receiving the track group as a parcelable under the TRACK_GROUP key.
 */
package com.talmera.android.client.home.adapters;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.TrackGroup;

class TrackGroupClickListener implements View.OnClickListener {

    final HomeModuleAdapter owner;

    private TrackGroup trackGroup;
    Class<? extends TrackGroup> trackGroupType;
    /**
     * The raw Class parameter is stored unchecked; HomeModuleAdapter passes Playlist.class or
     * Album.class.
     */
    public TrackGroupClickListener(HomeModuleAdapter owner, Class class1,  TrackGroup trackGroup) {
        this.owner = owner;
        this.trackGroup = trackGroup;
        trackGroupType = class1;
    }

    @Override
    public void onClick(View clickedView) {
        AppLog.log(false, HomeModuleAdapter.TAG, "OnItemClicked - onClick");
        // Nothing opens when either the class or the track group is null.
        if (trackGroupType != null && trackGroup != null ) {
            Bundle args = new Bundle();
            // Classes are compared exactly, so any other class, a subclass included, opens
            // nothing.
            if( trackGroupType.equals(Playlist.class)){
                args.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Playlist)trackGroup);
                owner.activity.showDetailFragment(PlaylistDetailFragment.class, args);
            } else if( trackGroupType.equals(Album.class)){
                args.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Album)trackGroup);
                owner.activity.showDetailFragment(AlbumFragment.class, args);
            }
        }
    }

}
