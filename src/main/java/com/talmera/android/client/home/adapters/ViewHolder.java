/*
 * Caches a home-screen row's subviews so HomeModuleAdapter looks them up once per inflation and
 * reuses them on each bind.
 */
package com.talmera.android.client.home.adapters;

import android.widget.LinearLayout;

import com.talmera.android.client.home.views.HomescreenAlbumModuleView;
import com.talmera.android.client.home.views.HomescreenPlaylistModuleView;

public final class ViewHolder {
    LinearLayout background;
    LinearLayout albumsLayout;
    HomescreenPlaylistModuleView firstPlaylistView;
    /**
     * Null unless the row was inflated on a large or landscape screen.
     */
    HomescreenPlaylistModuleView secondPlaylistView;
    HomescreenAlbumModuleView firstAlbumView;
    HomescreenAlbumModuleView secondAlbumView;
}
