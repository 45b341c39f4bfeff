/*
 * Reacts to a pick in the admin spinner by writing the chosen entity's id, image URL and request
 * type into the fragment, then loading that image into the fragment's profile view. It reads the
 * same list as AdminAdapter, so the position from the spinner indexes the entity that row shows.
 * The extra view is shown only when the user is chosen, and hidden for genres, curators and
 * artists.
 */
package com.talmera.android.client.share;

import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.toolbox.core.requestparams.EntityType;

import java.util.List;

/**
 * A {@link android.widget.AdapterView.OnItemSelectedListener} which
 * stores the selected account and loads its image in the {@link ShareContentFragment}.
 */
class AdminItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final AdminListCallback parent;
    final List items;

    AdminItemSelectedListener(final AdminListCallback parent,
                              final List items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent,
                               final View view, final int position, final long id) {
        final DaisyObjectWithId item = (DaisyObjectWithId) items.get(position);
        // The id is stored first because each branch below builds the image URL from it.
        this.parent.fragment.userId = item.getId();
        // A type not handled here still stores its id, but keeps the previous image URL and
        // request type, and the image load below still runs.
        switch (item.getType()) {
            case GENRE:
                this.parent.fragment.userImageUrl = Genre.getImageUrl(
                        this.parent.fragment.userId);
                this.parent.fragment.requestType = EntityType.GENRE;
                this.parent.extraView.setVisibility(View.GONE);
                break;
            case CURATOR:
                this.parent.fragment.userImageUrl = Curator.getImageUrl(
                        this.parent.fragment.userId);
                this.parent.fragment.requestType = EntityType.CURATOR;
                this.parent.extraView.setVisibility(View.GONE);
                break;
            case ARTIST:
                this.parent.fragment.userImageUrl = Artist.getImageUrl(
                        this.parent.fragment.userId);
                this.parent.fragment.requestType = EntityType.ARTIST;
                this.parent.extraView.setVisibility(View.GONE);
                break;
            case USER:
                this.parent.fragment.userImageUrl = UserData.getImageUrl(
                        this.parent.fragment.userId);
                this.parent.fragment.requestType = EntityType.USER;
                this.parent.extraView.setVisibility(View.VISIBLE);
                break;
        }
        // Loads userImageUrl at ImageSize.LARGE into the fragment's userImage, passing the
        // empty-circle drawable and the CIRCLE_PROFILE_MED size.
        ImageLoaderHelper.loadImageWithCallback(this.parent.fragment.getActivity(),
                this.parent.fragment.userImage, this.parent.fragment.userImageUrl,
                ImageSize.LARGE, R.drawable.artist_profile_circle_empty_med,
                ProfileImageSize.CIRCLE_PROFILE_MED);
    }

    /**
     * Nothing is cleared when the selection empties, so the fragment keeps the last chosen
     * account.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {
    }
}
