/*
 * Click handler that opens the detail screen for a profile row's item. Albums and playlists open
 * their own detail fragment. A track opens its album's fragment through a shell Album built from
 * the track. Other item types do nothing, and navigation only happens when the adapter's activity
 * is a MainBeatsActivity.
 */
package com.talmera.android.client.profile.favourites;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;

class ProfileItemClickListener implements View.OnClickListener {

    final ProfileSectionsAdapter owner;
    final DaisyObjectWithId item;

    ProfileItemClickListener(ProfileSectionsAdapter owner, DaisyObjectWithId item){
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Stays null for any type other than ALBUM, PLAYLIST and TRACK, so those clicks open
        // nothing.
        Class clazz = null;

        AppLog.log(false, owner.TAG10, "onClick - " + item.getType().name());

        final Bundle args = new Bundle();

        switch (item.getType()) {
            case ALBUM:
                clazz = AlbumFragment.class;
                args.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Album)item);
                break;

            case PLAYLIST:
                clazz = PlaylistDetailFragment.class;
                args.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Playlist) item);
                break;

            case TRACK:
                clazz = AlbumFragment.class;
                // A track opens its album. The Album here is a shell carrying only id, title and
                // type. TRACK_GROUP_SHELL marks it as such, and TRACK_ID names the track that was
                // clicked.
                Track track = (Track) item;

                Album album = new Album();
                album.setId(track.getAlbumId());
                album.setTitle(track.getAlbumName());

                album.setType(DaisyTypeWithId.ALBUM);

                args.putParcelable(ExtraKey.TRACK_GROUP.toString(), album);
                args.putBoolean(ExtraKey.TRACK_GROUP_SHELL.toString(), true);
                args.putString(ExtraKey.TRACK_ID.toString(), ((Track)item).getId());
                break;

            default:
                break;
        }

        // Navigation needs MainBeatsActivity's showDetailFragment. Any other host activity ignores
        // the click.
        if (clazz != null && owner.activity instanceof MainBeatsActivity) {
            ((MainBeatsActivity)owner.activity).showDetailFragment(clazz, args);
        }
    }
}
