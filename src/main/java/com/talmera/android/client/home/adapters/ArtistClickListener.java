/*
 * Opens an artist's profile when an album module's author block is tapped, passing the referenced
 * artist's id as the page id to the activity.
 */
package com.talmera.android.client.home.adapters;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.androidsdk.model.RefsMetaDataDetails;

class ArtistClickListener implements View.OnClickListener {

    final HomeModuleAdapter owner;
    final RefsMetaDataDetails details;
    ArtistClickListener(HomeModuleAdapter owner, RefsMetaDataDetails details) {
        this.owner = owner;
        this.details = details;
    }

    @Override
    public void onClick(View clickedView) {
        Bundle args = new Bundle();
        // Only the id is taken from the reference; ArtistProfileFragment receives it in its
        // arguments under the PAGE_ID key.
        args.putString(ExtraKey.PAGE_ID.toString(), details.getId());
        owner.activity.showDetailFragment(ArtistProfileFragment.class, args);
    }
}
