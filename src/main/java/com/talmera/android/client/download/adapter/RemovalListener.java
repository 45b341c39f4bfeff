/*
 * Callback that DeleteClickListener calls with the track whose delete button was tapped.
 */
package com.talmera.android.client.download.adapter;

import com.talmera.androidsdk.model.Track;

public interface RemovalListener {

    public void onTrackRemoved(Track track);

}
