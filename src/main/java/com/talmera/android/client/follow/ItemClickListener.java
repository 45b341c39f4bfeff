/*
 * Opens the detail screen for a tapped follow row. It picks the fragment from the object's type
 * and passes the id under the profile page key. Nothing happens unless the adapter's context is a
 * MainBeatsActivity.
 */
package com.talmera.android.client.follow;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.android.client.profile.detail.BaseUserProfileFragment;
import com.talmera.android.client.profile.detail.CuratorFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.model.DaisyTypeWithId;

class ItemClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;
    private final String userId;
    private final DaisyTypeWithId type;

    public ItemClickListener(FollowListAdapter adapter, String userId, DaisyTypeWithId type) {
        this.adapter = adapter;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public void onClick(View v1) {
        if (adapter.context instanceof MainBeatsActivity) {
            Class fragmentClass = null;
            // Artists and curators get their own fragments and genres are fetched first; every
            // other type, such as a plain user, goes to ProfileFragment.
            switch (type) {
                default:
                    fragmentClass = ProfileFragment.class;
                    break;
                case ARTIST:
                    fragmentClass = ArtistProfileFragment.class;
                    break;
                case GENRE:
                    // Returns early because the genre screen opens later, from
                    // GenreRequestCallback, with a full Genre rather than an id.
                    adapter.fetchGenre(userId);
                    return;
                case CURATOR:
                    fragmentClass = CuratorFragment.class;
            }
            Bundle arguments = new Bundle();
            arguments.putString(BaseUserProfileFragment.pageIdKey, userId);
            ((MainBeatsActivity) adapter.context).showDetailFragment(fragmentClass, arguments);
        }
    }
}
