/*
 * Track list adapter for the sentence screen that turns off play controls and gives every track
 * the adapter's own containerId.
 */
package com.talmera.android.client.sentence.adapters;

import android.content.Context;

import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class SentenceAdapter extends TrackAdapter {

    public SentenceAdapter(Context context, int viewResourceId, List<Track> tracks, DaisySpiceManager spiceManager) {
        super(context, viewResourceId, tracks, spiceManager);
    }

    @Override
    protected boolean showPlayControls() {
        return false;
    }

    @Override
    protected String resolveContainerId(Track track) {
        // The track argument is ignored; each row gets the containerId field inherited from
        // TrackAdapter.
        return containerId;
    }
}
