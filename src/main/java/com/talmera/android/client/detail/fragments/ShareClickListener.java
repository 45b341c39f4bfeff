/*
 * Opens the share screen for the menu's music object, then closes the menu. The bundle goes to
 * ShareContentFragment in MainBeatsActivity or to closePlayerWithShare in FullPlayerActivity;
 * other activities get nothing.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.share.ShareContentFragment;

class ShareClickListener implements View.OnClickListener {
    final CTAMenuFragment fragment;

    ShareClickListener(CTAMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = fragment.getActivity();
        final Bundle args = new Bundle();

        // The container is optional; music_object and album_id are always put, even when null.
        if (fragment.musicObjectContainer != null) {
            args.putParcelable("container", fragment.musicObjectContainer);
        }
        args.putParcelable("music_object", fragment.musicObject);
        args.putString("album_id", fragment.albumId);
        if (activity instanceof MainBeatsActivity) {
            ((MainBeatsActivity) activity).showDetailFragment(ShareContentFragment.class, args);
        } else if (activity instanceof FullPlayerActivity) {
            ((FullPlayerActivity) activity).closePlayerWithShare(args);
        }

        // hideMenu stores its slide-out animator; toggleOptions then either hides an open options
        // menu or calls hideMenu again, and cancelAnimation cancels whichever animator is stored
        // last.
        fragment.hideMenu();
        fragment.toggleOptions();
        fragment.cancelAnimation();
    }
}
