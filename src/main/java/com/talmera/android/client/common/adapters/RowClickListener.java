/*
 * Forwards a click on a row's child view to the adapter's actionListener. It passes the parent
 * view, the fixed position, a flag that defaults to false, and the adapter's offline-mode state.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;

public class RowClickListener implements View.OnClickListener {
    int position;
    boolean flag = false;
    final MultiTypeAdapter adapter;

    public RowClickListener(MultiTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public RowClickListener(MultiTypeAdapter adapter, int position, boolean flag) {
        this.adapter = adapter;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        // The offline-mode state is read at click time, not at construction.
        // setActionOverlayListener must have set actionListener before any click.
        adapter.actionListener.onItemClick((View) v.getParent(),
                position, flag, adapter.isAvailableOfflineMode());
    }
}
