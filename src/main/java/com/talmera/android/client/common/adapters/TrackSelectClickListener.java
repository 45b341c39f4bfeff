/*
 * Toggles a track row's select button and keeps the adapter's selection list in step, then reports
 * the new selected state to the adapter's append listener.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;
import android.widget.ImageButton;

import com.talmera.android.client.common.model.StringPair;
import com.talmera.androidsdk.model.Track;

public class TrackSelectClickListener implements View.OnClickListener {
    final TrackAdapter adapter;
    int position;

    public TrackSelectClickListener(TrackAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImageButton deleteButton = (ImageButton) v;
        deleteButton.setSelected(deleteButton.isSelected() == false);
        //update selection list.
        Track track = adapter.getTrack(position);
        if(deleteButton.isSelected()){
            // A selected entry stores both the track id and its album id, while deselection
            // removes by track id only.
            adapter.selectedItems.add(new StringPair(track.getId(), track.getAlbumId()));
        }else {
            adapter.removeSelectedId(track.getId());
        }
        adapter.appendListener.onKeepOnAppendingChanged(deleteButton.isSelected());

    }

}
