/*
 * Defines the entries of the left navigation panel. Each entry pairs the fragment class to show
 * with a title string and an icon drawable resource. The static arrays fix which entries appear,
 * and in what order, in the normal, extended and offline menus.
 */
package com.talmera.android.client.navigation.menu;

import android.support.v4.app.Fragment;

import com.talmera.android.client.R;
import com.talmera.android.client.browse.BrowseMainFragment;
import com.talmera.android.client.download.downloads.DownloadsFragment;
import com.talmera.android.client.home.discover.HomeFragment;
import com.talmera.android.client.mymusic.albums.MyMusicPagerFragment;
import com.talmera.android.client.myplaylists.MyPlaylistsFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.android.client.search.SearchFragment;
import com.talmera.android.client.settings.fragments.GeneralSettingsFragment;

public enum NavItem {
    /**
     * Entries with -1 as title and icon carry no resource id. Code that reads titleRes or iconRes
     * must check for -1 before it resolves a resource. OFFLINE and SUBSCRIBE also have no fragment
     * class.
     */
    OFFLINE(null,                   -1, -1),
    HOME(HomeFragment.class,        R.string.leftpanelitem_home,         R.drawable.leftpanel_listitem_home_selector),
    SEARCH(SearchFragment.class,    R.string.leftpanelitem_search,       R.drawable.leftpanel_listitem_search_selector),
    USER(ProfileFragment.class,     -1, -1),
    SETTINGS(GeneralSettingsFragment.class, R.string.leftpanelitem_settings,     R.drawable.leftpanel_listitem_settings_selector),
    MY_PLAYLIST(MyPlaylistsFragment.class,  R.string.leftpanelitem_myPlaylist,   R.drawable.leftpanel_listitem_myplaylist_selector),
    MY_MUSIC(MyMusicPagerFragment.class,          R.string.leftpanelitem_musicLibrary, R.drawable.leftpanel_listitem_mymusic_selector),

    BROWSE_MUSIC(BrowseMainFragment.class,       R.string.leftpanelitem_browsemusic,  R.drawable.leftpanel_listitem_browsemusic_selector),
    SUBSCRIBE(null,                 -1, -1),
    DOWNLOADS(DownloadsFragment.class,        -1, -1);

    // The fragment to show if this item is selected
    public Class<? extends Fragment> fragmentClass;
    // Resource id of the string to display
    public int titleRes;
    // Resource id of icon
    public int iconRes;
    /**
     * Every constant is built with the three-argument constructor, so this starts true for all of
     * them. The field is public and mutable, and enum constants are single shared instances, so a
     * change is seen everywhere.
     */
    public boolean visible;

    /**
     * Array order is the menu order. allItems is mainItems plus SUBSCRIBE, and offlineItems begins
     * with OFFLINE. DOWNLOADS is in none of the arrays. The arrays are final, but their elements
     * can still be reassigned.
     */
    public static final NavItem[] mainItems = {SEARCH, HOME,USER,MY_PLAYLIST,MY_MUSIC,BROWSE_MUSIC,SETTINGS};
    public static final NavItem[] allItems = {SEARCH, HOME,USER,MY_PLAYLIST,MY_MUSIC,BROWSE_MUSIC,SETTINGS,SUBSCRIBE};
    public static final NavItem[] offlineItems = {OFFLINE, HOME,MY_PLAYLIST,MY_MUSIC,SETTINGS};

    /**
     * Delegates with visible set to true.
     */
    NavItem(Class<? extends Fragment> fragmentClass, int titleRes, int iconRes) {
        this(fragmentClass, titleRes, iconRes, true);
    }

    NavItem(Class<? extends Fragment> fragmentClass, int titleRes, int iconRes, boolean visible) {
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.visible = visible;
    }
}
