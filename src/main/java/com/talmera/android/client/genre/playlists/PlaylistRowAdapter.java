/*
 * Reuses the profile sections adapter for genre playlists, where each section pairs a string array
 * with a list of objects. Rows bind as the parent does, and playlist rows then get the playlist's
 * author name in their by view.
 */
package com.talmera.android.client.genre.playlists;

import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.widget.TextView;

import com.talmera.android.client.profile.favourites.ProfileSectionsAdapter;
import com.talmera.android.client.profile.models.UserProfileRowView;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistRowAdapter extends ProfileSectionsAdapter {

    public PlaylistRowAdapter(FragmentActivity activity, ArrayList<Pair<String[], List<? extends DaisyObjectWithId>>> sectionsList) {
        super(activity,sectionsList);
    }

    @Override
    protected void bindObject(UserProfileRowView rowView, DaisyObjectWithId object) {
        super.bindObject(rowView, object);
    }

    @Override
    protected void bindPlaylist(UserProfileRowView rowView, DaisyObjectWithId object) {
        super.bindPlaylist(rowView, object);
        // Throws ClassCastException if an object that is not a Playlist reaches this method.
        Playlist playlist = (Playlist) object;

        TextView byView = rowView.getBy();
        // Set after the parent's binding, so the author name replaces anything the parent wrote
        // into the by view.
        byView.setText(playlist.getAuthorName());
    }

}
