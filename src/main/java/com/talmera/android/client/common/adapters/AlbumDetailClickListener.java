/*
 * Opens the detail view for one album when its row is clicked, choosing the route by the type of
 * the owning adapter's context.
 */
package com.talmera.android.client.common.adapters;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.androidsdk.model.Album;

class AlbumDetailClickListener implements View.OnClickListener {
    final BaseAlbumAdapter owner;
    private Album album;

    public AlbumDetailClickListener(BaseAlbumAdapter owner, Album album) {
        this.owner = owner;
        this.album = album;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ExtraKey.TRACK_GROUP.toString(), this.album);
        // In the main activity the album is passed as a parcelable under the TRACK_GROUP key to a
        // new AlbumFragment. Any other context must be a FullPlayerActivity, or the cast throws
        // ClassCastException, and there only the album id is handed over.
        if(this.owner.context2 instanceof MainBeatsActivity) {
            ((MainBeatsActivity)this.owner.context2).showDetailFragment(AlbumFragment.class, bundle);
        } else {
            ((FullPlayerActivity)this.owner.context2).closeToShowTrack(this.album.getId(), null);
        }

    }
}
