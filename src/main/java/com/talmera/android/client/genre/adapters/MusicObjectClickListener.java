/*
 * Click listener bound to one row's music object. A click passes that object to the adapter's
 * playMusicItem, so playback matches the row the listener was attached to.
 */
package com.talmera.android.client.genre.adapters;

import android.view.View;

import com.talmera.androidsdk.model.DaisyObjectWithId;

class MusicObjectClickListener implements View.OnClickListener
{
    final GenreMultiTypeAdapter adapter;
    final DaisyObjectWithId musicObject;

    MusicObjectClickListener(GenreMultiTypeAdapter multiTypeAdapter, DaisyObjectWithId daisyObjectWithId)
    {
        adapter = multiTypeAdapter;
        musicObject = daisyObjectWithId;
    }

    @Override
    public void onClick(View view)
    {
        adapter.playMusicItem(musicObject);
    }
}
