package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.share.ShareContentFragment;

/**
 * Opens the share screen for the fragment's container.
 */
class ContainerShareListener implements View.OnClickListener {
    /**
     * Needs the fragment itself at click time, since its activity and trackGroup may change
     * after setup.
     */
    final BaseContainerFragment container;
    ContainerShareListener(BaseContainerFragment containerFragment) {
        this.container = containerFragment;
    }

    @Override
    public void onClick(View view) {

        FragmentActivity activity = container.getActivity();

        Bundle args = new Bundle();
        args.putParcelable("music_object", container.trackGroup);


        // Main screen opens sharing as a detail page, while the full player closes itself first;
        // any other activity does nothing.
        if (container.getActivity() instanceof MainBeatsActivity) {
            ((MainBeatsActivity)activity).showDetailFragment(ShareContentFragment.class, args);
        } else if (activity instanceof FullPlayerActivity) {
            ((FullPlayerActivity) activity).closePlayerWithShare(args);
        }

    }
}
