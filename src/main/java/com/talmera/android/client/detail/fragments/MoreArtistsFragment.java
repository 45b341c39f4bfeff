/*
 * Shows the names of the artists passed in the arguments as a plain code-built list. The artists
 * themselves stay in a field, so the click listener can map a row back to its artist.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.androidsdk.model.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * All the artists of a playlist (the "artists" argument), by name; a tap opens the artist.
 */
public class MoreArtistsFragment extends BaseFragment {

    List<Artist> artists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument must be present: a missing list makes the loop below throw.
        artists = getArguments().getParcelableArrayList("artists");
        List<String> names = new ArrayList<String>();
        // Names are copied in order, so row positions are indices into artists.
        for (Artist artist : artists) {
            names.add(artist.getName());
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new MoreArtistsClickListener(this));
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume rather than once at creation, so chrome and title are set again
        // whenever the page returns to the front.
        hideChrome();
        setActivityTitle(getString(R.string.artist_title));
    }
}
