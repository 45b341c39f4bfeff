/*
 * Passes a long click on a list row to the owning selectable list fragment. It hands over only the
 * row position and returns the fragment's answer as the consumed flag.
 */
package com.talmera.android.client.common.fragments;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectableListFragment owner;

    ItemLongClickListener(SelectableListFragment selectableListFragment) {
        owner = selectableListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        return owner.onItemLongClicked(position);
    }
}
