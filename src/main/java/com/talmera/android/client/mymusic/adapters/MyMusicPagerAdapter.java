/*
 * Supplies the three My Music pages to a view pager. A position is mapped to a page type by enum
 * ordinal, and that type picks the fragment and the tab icon, while the page count and titles come
 * from a string array.
 */
package com.talmera.android.client.mymusic.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmera.android.client.R;
import com.talmera.android.client.mymusic.albums.MyArtistsFragment;
import com.talmera.android.client.mymusic.albums.MyMusicAlbumsFragment;
import com.talmera.android.client.mymusic.albums.MyMusicListFragment;
import com.talmera.android.client.mymusic.albums.MySongsFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MyMusicPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    protected List<String> titles;
    /**
     * Positions index this array, so the titles array must list pages in enum order and hold no
     * more than three entries.
     */
    private static final MyMusicPageType[] pageTypes = MyMusicPageType.values();

    public MyMusicPagerAdapter(Context context, FragmentManager fm) {

        super(fm);
        titles = Arrays.asList(context.getResources().getStringArray(R.array.my_music_titles));
    }

    @Override
    public Fragment getItem(int position) {

        // Each call creates a new fragment; every enum value has a case, so a valid position never
        // yields null.
        MyMusicListFragment fragment = null;


        switch (pageTypes[position]) {
            case ALBUMS:        fragment = new MyMusicAlbumsFragment(); break;
            case ARTISTS:       fragment = new MyArtistsFragment(); break;
            case SONGS:         fragment = new MySongsFragment(); break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Locale.US keeps the uppercased title the same whatever the device language.
        return titles.get(position).toUpperCase(Locale.US);
    }

    @Override
    public int getIconResId(int position) {

        int iconId = -1;

        switch(pageTypes[position]) {

            case ALBUMS: iconId = R.drawable.menu_album_icon; break;
            case ARTISTS: iconId = R.drawable.menu_artist_icon; break;
            case SONGS: iconId = R.drawable.menu_song_icon; break;
        }

        return iconId;
    }
}
