/*
 * Toggles an album row's select button and keeps the adapter's selection list in step, keyed by
 * the album at the position captured when the listener was made. After each toggle, the adapter's
 * append listener receives the new selected state.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;
import android.widget.ImageButton;

import com.talmera.android.client.common.model.StringPair;
import com.talmera.androidsdk.model.Album;

public class AlbumSelectClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    int position;

    public AlbumSelectClickListener(AlbumListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImageButton deleteButton = (ImageButton) v;
        deleteButton.setSelected(deleteButton.isSelected() == false);
        //update selection list.
        Album album = adapter.albums.get(position);
        // The state is read after the flip above, so true means the row was just selected.
        if(deleteButton.isSelected()){
            adapter.selectedItems.add(new StringPair(album.getId()));
        }else {
            adapter.removeSelectedId(album.getId());
        }
        adapter.appendListener.onKeepOnAppendingChanged(deleteButton.isSelected());
    }
}
