/*
 * Opens the album page of the current sentence track when the track text is clicked, notifying the
 * callback first. Inside the main activity it shows the album detail and the player transport
 * directly. From the sentence activity it finishes with an intent back to the main activity that
 * carries the same arguments.
 */
package com.talmera.android.client.sentence.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.sentence.activities.SentenceActivity;
import com.talmera.androidsdk.model.DaisyTypeWithId;

class TrackOpenClickListener implements View.OnClickListener {
    final SentenceTransportFragment fragment;

    TrackOpenClickListener(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        // A click with no track loaded does nothing, not even notify the callback.
        if (fragment.track != null) {
            if (fragment.callback != null) {
                fragment.callback.onTrackOpened();
            }

            Bundle args = new Bundle();
            args.putString(ExtraKey.PAGE_ID.toString(), fragment.track.getAlbumId());
            args.putString(ExtraKey.TRACK_ID.toString(), fragment.track.getId());

            // Album id goes under PAGE_ID and track id under TRACK_ID; hosts other than the two
            // activities below get no navigation.
            if (fragment.getActivity() instanceof MainBeatsActivity) {
                MainBeatsActivity activity = (MainBeatsActivity) fragment.getActivity();
                activity.showDetailFragment(AlbumFragment.class, args);

                activity.showPlayerTransport();
            } else if (fragment.getActivity() instanceof SentenceActivity) {
                Intent playerIntent = new Intent(fragment.getActivity(), MainBeatsActivity.class);

                // Only the intent path adds a TRACK page type, alongside the album and track ids
                // already in args.
                args.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.TRACK.name());
                playerIntent.putExtras(args);

                ((SentenceActivity) fragment.getActivity()).finishWithResult(playerIntent);
            }
        }
    }
}
