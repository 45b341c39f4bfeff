/*
 * Play-button click handler for one mixed-list row: it keeps its adapter and MultiType and passes
 * the still wrapped item to playMusicItem, which unwraps it.
 */
package com.talmera.android.client.mymusic.adapters;

import android.view.View;

import com.talmera.androidsdk.model.MultiType;

class MultiTypePlayClickListener implements View.OnClickListener {

    final MyMusicMultiTypeAdapter adapter;
    final MultiType multiType;

    MultiTypePlayClickListener(MyMusicMultiTypeAdapter adapter, MultiType multiType) {
        this.adapter = adapter;
        this.multiType = multiType;
    }

    @Override
    public void onClick(View v) {
        adapter.playMusicItem(multiType);
    }
}
